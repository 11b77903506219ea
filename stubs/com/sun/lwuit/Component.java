// Stand-in for the LWUIT toolkit (com.sun.lwuit): base of every widget; keeps state, draws nothing.
package com.sun.lwuit;

import com.sun.lwuit.events.FocusListener;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

/**
 * Keeps the parent link, flags (enabled, visible, focusable, focus), plain sizes and the four
 * styles. A preferred width/height set explicitly (0 included) wins over the computed one.
 */
public class Component
{
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;
	public static final int CENTER = 4;

	private Container m_Parent;
	private String m_UIID;
	private String m_Name;
	private Style m_UnselectedStyle = new Style();
	private Style m_SelectedStyle = new Style();
	private Style m_PressedStyle = new Style();
	private Style m_DisabledStyle = new Style();
	private boolean m_Enabled = true;
	private boolean m_Visible = true;
	private boolean m_Focusable = true;
	private boolean m_Focus;
	private boolean m_HandlesInput;
	private int m_X;
	private int m_Y;
	private int m_Width;
	private int m_Height;
	private int m_PreferredW = -1;
	private int m_PreferredH = -1;
	private final Vector<FocusListener> m_FocusListeners = new Vector<FocusListener>();

	public Component()
	{
		m_UIID = "Component";
	}

	public String getUIID() { return m_UIID; }
	public void setUIID(String id) { m_UIID = id; }
	public String getName() { return m_Name; }
	public void setName(String name) { m_Name = name; }

	public Container getParent()
	{
		return m_Parent;
	}

	void setParent(Container parent)
	{
		m_Parent = parent;
	}

	/** Detaches this component from its parent, if it has one. */
	public void removeFromParent()
	{
		Container parent = m_Parent;
		if (parent != null)
		{
			parent.removeComponent(this);
		}
	}

	/** The form holding this component, or null when it is not inside a form. */
	public Form getComponentForm()
	{
		Container parent = m_Parent;
		return (parent == null) ? null : parent.getComponentForm();
	}

	/** The disabled style when disabled, the selected style when focused, else the unselected one. */
	public Style getStyle()
	{
		if (!isEnabled())
		{
			return m_DisabledStyle;
		}
		return (m_Focus && m_Focusable) ? m_SelectedStyle : m_UnselectedStyle;
	}

	public Style getUnselectedStyle() { return m_UnselectedStyle; }
	public Style getSelectedStyle() { return m_SelectedStyle; }
	public Style getPressedStyle() { return m_PressedStyle; }
	public Style getDisabledStyle() { return m_DisabledStyle; }
	public void setUnselectedStyle(Style style) { m_UnselectedStyle = style; }
	public void setSelectedStyle(Style style) { m_SelectedStyle = style; }
	public void setPressedStyle(Style style) { m_PressedStyle = style; }
	public void setDisabledStyle(Style style) { m_DisabledStyle = style; }

	public boolean isEnabled() { return m_Enabled; }
	public void setEnabled(boolean enabled) { m_Enabled = enabled; }
	public boolean isVisible() { return m_Visible; }
	public void setVisible(boolean visible) { m_Visible = visible; }
	public boolean isFocusable() { return m_Focusable; }
	public void setFocusable(boolean focusable) { m_Focusable = focusable; }
	public boolean hasFocus() { return m_Focus; }
	public boolean handlesInput() { return m_HandlesInput; }
	public void setHandlesInput(boolean handlesInput) { m_HandlesInput = handlesInput; }

	/** Sets the focus flag only; listeners hear of focus changes made through requestFocus. */
	public void setFocus(boolean focused)
	{
		m_Focus = focused;
	}

	/** Makes this the focused component of its form (the previous one loses focus). */
	public void requestFocus()
	{
		Form form = getComponentForm();
		if (form != null)
		{
			form.setFocused(this);
		}
		else if (!m_Focus)
		{
			m_Focus = true;
			fireFocus(true);
		}
	}

	public void addFocusListener(FocusListener l)
	{
		if (l != null && !m_FocusListeners.contains(l))
		{
			m_FocusListeners.addElement(l);
		}
	}

	public void removeFocusListener(FocusListener l)
	{
		m_FocusListeners.removeElement(l);
	}

	void fireFocus(boolean gained)
	{
		if (gained)
		{
			focusGained();
		}
		else
		{
			focusLost();
		}
		Object[] listeners = m_FocusListeners.toArray();
		for (Object l : listeners)
		{
			if (gained)
			{
				((FocusListener) l).focusGained(this);
			}
			else
			{
				((FocusListener) l).focusLost(this);
			}
		}
	}

	/** Hook called when the component gains focus. */
	protected void focusGained()
	{
	}

	/** Hook called when the component loses focus. */
	protected void focusLost()
	{
	}

	/** Hook for a key press (key code). */
	public void keyPressed(int keyCode)
	{
	}

	/** Hook for a key release (key code). */
	public void keyReleased(int keyCode)
	{
	}

	/** Hook for a touch going down at (x, y). */
	public void pointerPressed(int x, int y)
	{
	}

	/** Hook for a touch moving to (x, y). */
	public void pointerDragged(int x, int y)
	{
	}

	/** Hook for a touch coming up at (x, y). */
	public void pointerReleased(int x, int y)
	{
	}

	public int getX() { return m_X; }
	public int getY() { return m_Y; }
	public void setX(int x) { m_X = x; }
	public void setY(int y) { m_Y = y; }
	/** The x position on the screen: this x plus the parents' absolute x. */
	public int getAbsoluteX() { return m_X + (m_Parent != null ? m_Parent.getAbsoluteX() : 0); }
	/** The y position on the screen: this y plus the parents' absolute y. */
	public int getAbsoluteY() { return m_Y + (m_Parent != null ? m_Parent.getAbsoluteY() : 0); }
	public int getWidth() { return m_Width; }
	public int getHeight() { return m_Height; }
	public void setWidth(int width) { m_Width = width; }
	public void setHeight(int height) { m_Height = height; }

	public void setSize(Dimension d)
	{
		m_Width = d.getWidth();
		m_Height = d.getHeight();
	}

	public int getPreferredW()
	{
		return (m_PreferredW >= 0) ? m_PreferredW : calcPreferredSize().getWidth();
	}

	public int getPreferredH()
	{
		return (m_PreferredH >= 0) ? m_PreferredH : calcPreferredSize().getHeight();
	}

	public void setPreferredW(int preferredW) { m_PreferredW = preferredW; }
	public void setPreferredH(int preferredH) { m_PreferredH = preferredH; }

	public Dimension getPreferredSize()
	{
		return new Dimension(getPreferredW(), getPreferredH());
	}

	public void setPreferredSize(Dimension d)
	{
		m_PreferredW = d.getWidth();
		m_PreferredH = d.getHeight();
	}

	/** The size of the whole content; with no scrolling here it is the preferred size. */
	public Dimension getScrollDimension()
	{
		return getPreferredSize();
	}

	/** The natural size: padding and margin of the current style around the content. */
	protected Dimension calcPreferredSize()
	{
		Style s = getStyle();
		return new Dimension(s.getPadding(LEFT) + s.getPadding(RIGHT) + s.getMargin(LEFT) + s.getMargin(RIGHT),
				s.getPadding(TOP) + s.getPadding(BOTTOM) + s.getMargin(TOP) + s.getMargin(BOTTOM));
	}

	/** Nothing is drawn. */
	public void repaint()
	{
	}

	/** Paints the component; nothing calls it here, since nothing is drawn. */
	public void paint(Graphics g)
	{
	}

	/** No theme is applied to components, so there is nothing to refresh. */
	public void refreshTheme()
	{
	}

	public String toString()
	{
		return getClass().getName() + "[" + paramString() + "]";
	}

	protected String paramString()
	{
		return "x=" + m_X + " y=" + m_Y + " width=" + m_Width + " height=" + m_Height;
	}
}
