// Stand-in for the LWUIT toolkit (com.sun.lwuit): a multi-line text component; text is set, not typed.
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

/**
 * setText fires DataChangedListener.dataChanged(CHANGED, -1) to the listeners added with
 * addDataChangeListener when the text changes. Action listeners hear fireActionEvent (the end
 * of an edit). A null text reads back as "".
 */
public class TextArea extends Component
{
	public static final int ANY = 0;
	public static final int EMAILADDR = 1;
	public static final int NUMERIC = 2;
	public static final int PHONENUMBER = 3;
	public static final int URL = 4;
	public static final int DECIMAL = 5;
	public static final int PASSWORD = 0x10000;
	public static final int UNEDITABLE = 0x20000;
	public static final int SENSITIVE = 0x40000;
	public static final int NON_PREDICTIVE = 0x80000;
	public static final int INITIAL_CAPS_WORD = 0x100000;
	public static final int INITIAL_CAPS_SENTENCE = 0x200000;

	private String m_Text = "";
	private boolean m_Editable = true;
	private int m_Rows;
	private int m_Columns;
	private int m_Constraint = ANY;
	private int m_MaxSize = 124;
	private boolean m_SingleLine;
	private boolean m_GrowByContent = true;
	private final Vector<DataChangedListener> m_DataListeners = new Vector<DataChangedListener>();
	private final Vector<ActionListener> m_ActionListeners = new Vector<ActionListener>();

	public TextArea()
	{
		this("", 1, 1, ANY);
	}

	public TextArea(String text)
	{
		this(text, 1, 1, ANY);
	}

	public TextArea(String text, int maxSize)
	{
		this(text, 1, 1, ANY);
		m_MaxSize = maxSize;
	}

	public TextArea(int rows, int columns)
	{
		this("", rows, columns, ANY);
	}

	public TextArea(int rows, int columns, int constraint)
	{
		this("", rows, columns, constraint);
	}

	public TextArea(String text, int rows, int columns)
	{
		this(text, rows, columns, ANY);
	}

	public TextArea(String text, int rows, int columns, int constraint)
	{
		setUIID("TextArea");
		m_Text = (text == null) ? "" : text;
		m_Rows = rows;
		m_Columns = columns;
		m_Constraint = constraint;
		m_Editable = (constraint & UNEDITABLE) == 0;
	}

	public String getText()
	{
		return m_Text;
	}

	/** Sets the text; listeners hear CHANGED, -1 when it differs from the old text. */
	public void setText(String text)
	{
		String t = (text == null) ? "" : text;
		if (t.equals(m_Text))
		{
			return;
		}
		m_Text = t;
		fireDataChanged(DataChangedListener.CHANGED, -1);
	}

	protected void fireDataChanged(int type, int index)
	{
		Object[] listeners = m_DataListeners.toArray();
		for (Object l : listeners)
		{
			((DataChangedListener) l).dataChanged(type, index);
		}
	}

	public void addDataChangeListener(DataChangedListener d)
	{
		if (d != null && !m_DataListeners.contains(d))
		{
			m_DataListeners.addElement(d);
		}
	}

	public void removeDataChangeListener(DataChangedListener d)
	{
		m_DataListeners.removeElement(d);
	}

	public void addActionListener(ActionListener a)
	{
		if (a != null && !m_ActionListeners.contains(a))
		{
			m_ActionListeners.addElement(a);
		}
	}

	public void removeActionListener(ActionListener a)
	{
		m_ActionListeners.removeElement(a);
	}

	/** The end of an edit: the action listeners hear ActionEvent(this). */
	protected void fireActionEvent()
	{
		ActionEvent ev = new ActionEvent(this);
		Object[] listeners = m_ActionListeners.toArray();
		for (Object l : listeners)
		{
			((ActionListener) l).actionPerformed(ev);
		}
	}

	public boolean isEditable() { return m_Editable; }
	public void setEditable(boolean editable) { m_Editable = editable; }
	public int getRows() { return m_Rows; }
	public void setRows(int rows) { m_Rows = rows; }
	public int getColumns() { return m_Columns; }
	public void setColumns(int columns) { m_Columns = columns; }
	public int getConstraint() { return m_Constraint; }
	public void setConstraint(int constraint) { m_Constraint = constraint; }
	public int getMaxSize() { return m_MaxSize; }
	public void setMaxSize(int maxSize) { m_MaxSize = maxSize; }
	public boolean isSingleLineTextArea() { return m_SingleLine; }
	public void setSingleLineTextArea(boolean singleLine) { m_SingleLine = singleLine; }
	public boolean isGrowByContent() { return m_GrowByContent; }
	public void setGrowByContent(boolean growByContent) { m_GrowByContent = growByContent; }

	/** The number of text lines: line breaks count, long lines wrap at the column count. */
	public int getLines()
	{
		if (m_SingleLine)
		{
			return 1;
		}
		int lines = 0;
		for (String line : m_Text.split("\n", -1))
		{
			// Each line wraps by its character count against the column count, e.g. "abcdefg" with
			// 3 columns gives (7 + 2) / 3 = 3 lines, and an empty line still counts as 1. LWUIT
			// instead wraps by the pixel width of the text in the component's font.
			lines += (m_Columns > 0) ? Math.max(1, (line.length() + m_Columns - 1) / m_Columns) : 1;
		}
		return lines;
	}

	protected Dimension calcPreferredSize()
	{
		Dimension d = super.calcPreferredSize();
		Style s = getStyle();
		Font f = (s.getFont() == null) ? Font.getDefaultFont() : s.getFont();
		int rows = m_GrowByContent ? Math.max(m_Rows, getLines()) : m_Rows;
		d.setWidth(d.getWidth() + m_Columns * f.charWidth('W'));
		d.setHeight(d.getHeight() + rows * f.getHeight());
		return d;
	}

	protected String paramString()
	{
		return super.paramString() + " text=" + m_Text;
	}
}
