package com.quatelin.mdcclient.lib.objects;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/** The tree that keeps the manifest's endpoints in sort order. */
public class AVLTreeTest
{
	/** An endpoint stand-in: its sort order and a name. */
	private static final class Stop
	{
		final int m_Sort;
		final String m_Name;

		Stop(int sort, String name)
		{
			m_Sort = sort;
			m_Name = name;
		}

		@Override
		public String toString()
		{
			return m_Name;
		}
	}

	private static final AVLTree.NodeObjComparator BY_SORT = (a, b) -> Integer.compare(((Stop) a).m_Sort, ((Stop) b).m_Sort);

	@Test
	public void keepsEqualSortOrdersInArrivalOrderAndRemovesThatVeryStop()
	{
		AVLTree tree = new AVLTree(BY_SORT, true);
		List<Stop> expected = new ArrayList<Stop>();
		Random random = new Random(7);
		for (int i = 0; i < 300; i++)
		{
			Stop s = new Stop(random.nextInt(8), "stop" + i);
			tree.addObject(s);
			expected.add(s);
		}
		// a stable sort keeps equal sort orders in the order they came
		expected.sort(Comparator.comparingInt(s -> s.m_Sort));
		assertEquals(expected, tree.getOrderedVectorOfObjects());
		for (int i = 0; i < 150; i++)
		{
			Stop gone = expected.remove(random.nextInt(expected.size()));
			tree.removeObject(gone);
		}
		// an equal sort order alone does not remove anything
		tree.removeObject(new Stop(3, "not stored"));
		assertEquals(expected, tree.getOrderedVectorOfObjects());
		assertEquals(150, tree.getTreeSize());
	}
}
