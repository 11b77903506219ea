// Stand-in for the LWUIT toolkit (com.sun.lwuit): a text and/or icon label.
package com.sun.lwuit;

import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

public class Label extends Component
{
	private String m_Text = "";
	private Image m_Icon;
	private int m_Gap = 2;
	private int m_TextPosition = RIGHT;
	private int m_VerticalAlignment = CENTER;
	private boolean m_TickerEnabled = true;
	private boolean m_TickerRunning;

	public Label()
	{
		this("");
	}

	public Label(String text)
	{
		setUIID("Label");
		m_Text = text;
		setFocusable(false);
	}

	public Label(Image icon)
	{
		this("");
		m_Icon = icon;
	}

	public String getText() { return m_Text; }
	public void setText(String text) { m_Text = text; }
	public Image getIcon() { return m_Icon; }
	public void setIcon(Image icon) { m_Icon = icon; }
	public int getGap() { return m_Gap; }
	public void setGap(int gap) { m_Gap = gap; }

	/** The horizontal alignment, kept in the unselected style as LWUIT does. */
	public int getAlignment() { return getUnselectedStyle().getAlignment(); }

	public void setAlignment(int align)
	{
		getUnselectedStyle().setAlignment(align);
		getSelectedStyle().setAlignment(align);
	}

	public int getVerticalAlignment() { return m_VerticalAlignment; }
	public void setVerticalAlignment(int valign) { m_VerticalAlignment = valign; }
	/** Where the text sits relative to the icon: LEFT, RIGHT, TOP or BOTTOM. */
	public int getTextPosition() { return m_TextPosition; }
	public void setTextPosition(int textPosition) { m_TextPosition = textPosition; }

	public boolean isTickerEnabled() { return m_TickerEnabled; }

	public void setTickerEnabled(boolean tickerEnabled)
	{
		m_TickerEnabled = tickerEnabled;
		if (!tickerEnabled)
		{
			m_TickerRunning = false;
		}
	}

	public boolean isTickerRunning() { return m_TickerRunning; }

	/**
	 * Ignores delay and rightToLeft and only sets the running flag, and only while the ticker is
	 * enabled; nothing scrolls, whereas LWUIT animates the label's text sideways.
	 */
	public void startTicker(long delay, boolean rightToLeft)
	{
		m_TickerRunning = m_TickerEnabled;
	}

	public void stopTicker()
	{
		m_TickerRunning = false;
	}

	protected Dimension calcPreferredSize()
	{
		Dimension d = super.calcPreferredSize();
		Style s = getStyle();
		int textW = (s.getFont() == null) ? 0 : s.getFont().stringWidth(m_Text);
		int textH = (s.getFont() == null) ? 0 : s.getFont().getHeight();
		int iconW = (m_Icon == null) ? 0 : m_Icon.getWidth();
		int iconH = (m_Icon == null) ? 0 : m_Icon.getHeight();
		int gap = (m_Icon != null && m_Text != null && m_Text.length() > 0) ? m_Gap : 0;
		boolean beside = m_TextPosition == LEFT || m_TextPosition == RIGHT;
		d.setWidth(d.getWidth() + (beside ? textW + gap + iconW : Math.max(textW, iconW)));
		d.setHeight(d.getHeight() + (beside ? Math.max(textH, iconH) : textH + gap + iconH));
		return d;
	}

	protected String paramString()
	{
		return super.paramString() + " text=" + m_Text;
	}
}
