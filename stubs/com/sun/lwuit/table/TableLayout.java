// Stand-in for the LWUIT toolkit (com.sun.lwuit): a grid layout with per-cell constraints.
package com.sun.lwuit.table;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.Layout;

/**
 * Components fill the grid row by row. A component added without a Constraint (or with one
 * whose row/column is -1) takes the next free cell; a horizontal span moves the next cell on by
 * that many columns. Rows are added when the grid is full.
 */
public class TableLayout extends Layout
{
	/** Where and how one component sits in the grid; -1 row/column means "the next cell". */
	public static class Constraint
	{
		private int m_Row = -1;
		private int m_Column = -1;
		private int m_HorizontalSpan = 1;
		private int m_VerticalSpan = 1;
		private int m_WidthPercentage = -1;
		private int m_HeightPercentage = -1;
		private int m_HorizontalAlign = -1;
		private int m_VerticalAlign = -1;

		public Constraint()
		{
		}

		public int getRow() { return m_Row; }
		public int getColumn() { return m_Column; }
		public int getHorizontalSpan() { return m_HorizontalSpan; }
		public void setHorizontalSpan(int span) { m_HorizontalSpan = Math.max(1, span); }
		public int getVerticalSpan() { return m_VerticalSpan; }
		public void setVerticalSpan(int span) { m_VerticalSpan = Math.max(1, span); }
		public int getWidthPercentage() { return m_WidthPercentage; }
		public void setWidthPercentage(int width) { m_WidthPercentage = width; }
		public int getHeightPercentage() { return m_HeightPercentage; }
		public void setHeightPercentage(int height) { m_HeightPercentage = height; }
		public int getHorizontalAlign() { return m_HorizontalAlign; }
		public void setHorizontalAlign(int align) { m_HorizontalAlign = align; }
		public int getVerticalAlign() { return m_VerticalAlign; }
		public void setVerticalAlign(int align) { m_VerticalAlign = align; }
	}

	private int m_Rows;
	private final int m_Columns;
	private int m_CurrentRow;
	private int m_CurrentColumn;

	public TableLayout(int rows, int columns)
	{
		m_Rows = rows;
		m_Columns = Math.max(1, columns);
	}

	public Constraint createConstraint()
	{
		return new Constraint();
	}

	public Constraint createConstraint(int row, int column)
	{
		Constraint c = new Constraint();
		c.m_Row = row;
		c.m_Column = column;
		return c;
	}

	public int getRows() { return m_Rows; }
	public int getColumns() { return m_Columns; }
	/** The row the next component without a position goes to. */
	public int getNextRow() { return m_CurrentRow; }
	/** The column the next component without a position goes to. */
	public int getNextColumn() { return m_CurrentColumn; }

	public void addLayoutComponent(Object value, Component comp, Container c)
	{
		Constraint con = (value instanceof Constraint) ? (Constraint) value : createConstraint();
		if (con.m_Row < 0 || con.m_Column < 0)
		{
			// a copy takes the cell, so one Constraint may serve several components
			Constraint given = con;
			con = createConstraint(m_CurrentRow, m_CurrentColumn);
			con.m_HorizontalSpan = given.m_HorizontalSpan;
			con.m_VerticalSpan = given.m_VerticalSpan;
			con.m_WidthPercentage = given.m_WidthPercentage;
			con.m_HeightPercentage = given.m_HeightPercentage;
			con.m_HorizontalAlign = given.m_HorizontalAlign;
			con.m_VerticalAlign = given.m_VerticalAlign;
		}
		int next = con.m_Column + con.m_HorizontalSpan;
		m_CurrentRow = con.m_Row + next / m_Columns;
		m_CurrentColumn = next % m_Columns;
		m_Rows = Math.max(m_Rows, con.m_Row + con.m_VerticalSpan);
		super.addLayoutComponent(con, comp, c);
	}

	public Dimension getPreferredSize(Container parent)
	{
		int cellW = 0;
		int cellH = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component cmp = parent.getComponentAt(i);
			cellW = Math.max(cellW, cmp.getPreferredW());
			cellH = Math.max(cellH, cmp.getPreferredH());
		}
		return new Dimension(cellW * m_Columns, cellH * m_Rows);
	}
}
