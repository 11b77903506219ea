package com.quatelin.mdcclient.lib.objects;

import java.util.Vector;

/**
 * A height-balanced (AVL) binary tree of objects, ordered by a NodeObjComparator.
 * <p>
 * With duplicates allowed, objects that compare equal are kept side by side in the order they were
 * added: an equal key always goes to the right of the ones already stored. Removal works on object
 * identity, so among several equal keys exactly the given instance is taken out.
 */
public class AVLTree
{
	/**
	 * Orders the objects held by the tree; negative, zero or positive like Comparator.compare.
	 */
	public interface NodeObjComparator
	{
		int compare(Object nodeObj_a, Object nodeObj_b);
	}

	private static class Node
	{
		Object	m_Obj;
		Node	m_Left;
		Node	m_Right;
		int		m_Height = 1;

		Node(Object obj)
		{
			m_Obj = obj;
		}
	}

	private final NodeObjComparator	m_Comparator;
	private final boolean			m_AllowDuplicates;
	private Node					m_Root;
	private int						m_Size;
	// set by the recursive helpers to report whether they changed the tree
	private boolean					m_Changed;

	/**
	 * @param comparator the ordering of the stored objects
	 * @param allowDuplicates true to keep objects whose keys compare equal; false to refuse an
	 *        object whose key is already present
	 */
	public AVLTree(NodeObjComparator comparator, boolean allowDuplicates)
	{
		m_Comparator = comparator;
		m_AllowDuplicates = allowDuplicates;
	}

	/**
	 * Adds the object. A null object is ignored.
	 */
	public synchronized void addObject(Object obj)
	{
		if (obj == null)
		{
			return;
		}
		m_Changed = false;
		m_Root = insert(m_Root, obj);
		if (m_Changed)
		{
			m_Size++;
		}
	}

	/**
	 * Removes this very instance (compared with ==), even when other objects have an equal key.
	 * Nothing happens when it is not in the tree.
	 */
	public synchronized void removeObject(Object obj)
	{
		if (obj == null)
		{
			return;
		}
		m_Changed = false;
		m_Root = remove(m_Root, obj);
		if (m_Changed)
		{
			m_Size--;
		}
	}

	public synchronized int getTreeSize()
	{
		return m_Size;
	}

	/**
	 * @return a new vector holding the objects in ascending order
	 */
	public synchronized Vector<Object> getOrderedVectorOfObjects()
	{
		Vector<Object> ordered = new Vector<Object>(m_Size);
		inOrder(m_Root, ordered);
		return ordered;
	}

	/**
	 * One line per object in ascending order, each indented by its depth in the tree.
	 */
	@Override
	public synchronized String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("AVLTree size: ").append(m_Size).append(", height: ").append(height(m_Root)).append('\n');
		dump(m_Root, 0, sb);
		return sb.toString();
	}

	private Node insert(Node node, Object obj)
	{
		if (node == null)
		{
			m_Changed = true;
			return new Node(obj);
		}
		int cmp = m_Comparator.compare(obj, node.m_Obj);
		if (cmp < 0)
		{
			node.m_Left = insert(node.m_Left, obj);
		}
		else if (cmp > 0 || m_AllowDuplicates)
		{
			// equal keys go right, so they follow the ones added before
			node.m_Right = insert(node.m_Right, obj);
		}
		else
		{
			return node;
		}
		return balance(node);
	}

	private Node remove(Node node, Object obj)
	{
		if (node == null)
		{
			return null;
		}
		int cmp = m_Comparator.compare(obj, node.m_Obj);
		if (cmp < 0)
		{
			node.m_Left = remove(node.m_Left, obj);
		}
		else if (cmp > 0)
		{
			node.m_Right = remove(node.m_Right, obj);
		}
		else if (node.m_Obj == obj)
		{
			m_Changed = true;
			if (node.m_Left == null)
			{
				return node.m_Right;
			}
			if (node.m_Right == null)
			{
				return node.m_Left;
			}
			// the in-order successor takes this node's place, which keeps the order
			Node successor = node.m_Right;
			while (successor.m_Left != null)
			{
				successor = successor.m_Left;
			}
			node.m_Obj = successor.m_Obj;
			node.m_Right = removeMin(node.m_Right);
		}
		else
		{
			// Rotations can leave equal keys on either side of this node: look on both sides.
			node.m_Left = remove(node.m_Left, obj);
			if (!m_Changed)
			{
				node.m_Right = remove(node.m_Right, obj);
			}
		}
		return balance(node);
	}

	private Node removeMin(Node node)
	{
		if (node.m_Left == null)
		{
			return node.m_Right;
		}
		node.m_Left = removeMin(node.m_Left);
		return balance(node);
	}

	private static int height(Node node)
	{
		return node == null ? 0 : node.m_Height;
	}

	private static void updateHeight(Node node)
	{
		node.m_Height = 1 + Math.max(height(node.m_Left), height(node.m_Right));
	}

	private static Node rotateRight(Node node)
	{
		Node pivot = node.m_Left;
		node.m_Left = pivot.m_Right;
		pivot.m_Right = node;
		updateHeight(node);
		updateHeight(pivot);
		return pivot;
	}

	private static Node rotateLeft(Node node)
	{
		Node pivot = node.m_Right;
		node.m_Right = pivot.m_Left;
		pivot.m_Left = node;
		updateHeight(node);
		updateHeight(pivot);
		return pivot;
	}

	private static Node balance(Node node)
	{
		updateHeight(node);
		int factor = height(node.m_Left) - height(node.m_Right);
		if (factor > 1)
		{
			if (height(node.m_Left.m_Left) < height(node.m_Left.m_Right))
			{
				node.m_Left = rotateLeft(node.m_Left);
			}
			return rotateRight(node);
		}
		if (factor < -1)
		{
			if (height(node.m_Right.m_Right) < height(node.m_Right.m_Left))
			{
				node.m_Right = rotateRight(node.m_Right);
			}
			return rotateLeft(node);
		}
		return node;
	}

	private static void inOrder(Node node, Vector<Object> out)
	{
		if (node != null)
		{
			inOrder(node.m_Left, out);
			out.addElement(node.m_Obj);
			inOrder(node.m_Right, out);
		}
	}

	private static void dump(Node node, int depth, StringBuilder sb)
	{
		if (node != null)
		{
			dump(node.m_Left, depth + 1, sb);
			for (int i = 0; i < depth; i++)
			{
				sb.append("  ");
			}
			sb.append(node.m_Obj).append('\n');
			dump(node.m_Right, depth + 1, sb);
		}
	}
}
