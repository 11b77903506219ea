package com.quatelin.mdcclient.ui.components.textareas;

import com.sun.lwuit.Font;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.DataChangedListener;

import java.util.Vector;

/**
 * Single-line entry field in the medium font. The kind picks the input constraint: 2 whole
 * numbers (IDs, PINs, counts, odometer in whole miles), 6 fares and 8 odometer with tenths
 * (decimal), anything else free text. setText(text, false) changes the text without telling
 * the DataChangedListeners.
 */
public class MediumTextField extends TextField
{
	private final Vector<DataChangedListener> m_Listeners = new Vector<DataChangedListener>();
	private boolean m_Silent = false;

	public MediumTextField(String name, String text, int columns, int kind)
	{
		super(text, columns);
		setName(name);
		switch(kind)
		{
			case 2:
				setConstraint(TextArea.NUMERIC);
				break;
			case 6:
			case 8:
				setConstraint(TextArea.DECIMAL);
				break;
			default:
				setConstraint(TextArea.ANY);
				break;
		}
		Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
		// One relay with the field; it holds back the event of a silent setText.
		super.addDataChangeListener(new DataChangedListener()
		{
			public void dataChanged(int type, int index)
			{
				if(!m_Silent)
				{
					for(DataChangedListener listener : new Vector<DataChangedListener>(m_Listeners))
					{
						listener.dataChanged(type, index);
					}
				}
			}
		});
	}

	public void addDataChangeListener(DataChangedListener listener)
	{
		m_Listeners.addElement(listener);
	}

	public void removeDataChangeListener(DataChangedListener listener)
	{
		m_Listeners.removeElement(listener);
	}

	/**
	 * Sets the text; with notify false the DataChangedListeners hear nothing of it.
	 */
	public synchronized void setText(String text, boolean notify)
	{
		boolean wasSilent = m_Silent;
		m_Silent = !notify;
		try
		{
			setText(text);
		}
		finally
		{
			m_Silent = wasSilent;
		}
	}
}
