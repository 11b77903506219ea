package com.quatelin.mdcclient.ui.components.buttons;

import com.quatelin.mdcclient.external.ptt.eschat.ESChatBridge;
import com.quatelin.mdcclient.ui.UIController;
import com.sun.lwuit.Button;
import com.sun.lwuit.Font;
import com.sun.lwuit.Image;

/**
 * The push-to-talk button of the PTT tab: holding it asks for the floor, letting go releases it.
 * Its text and icon show the floor: idle, waiting for the floor, talking, taken by another party
 * ("<name> is talking..."), or revoked/denied. During a covert call it does not change.
 */
public class PTTButton extends Button
{
	public static final int FLOOR_IDLE = 0;
	public static final int FLOOR_WAITING = 1;
	public static final int FLOOR_TALKING = 2;
	public static final int FLOOR_TAKEN = 3;
	public static final int FLOOR_REVOKED = 4;

	public static final String TEXT_IDLE = "Hold to Talk";
	public static final String TEXT_WAITING = "Wait for floor...";
	public static final String TEXT_TALKING = "Talking - release to stop";
	public static final String TEXT_REVOKED = "Floor not available";

	private int m_FloorState = FLOOR_IDLE;
	private Image m_TalkIcon;
	private Image m_WaitIcon;
	private Image m_ReleaseIcon;
	private boolean m_IconsLoaded = false;

	public PTTButton()
	{
		super(TEXT_IDLE);
		Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}

	public int getFloorState()
	{
		return m_FloorState;
	}

	@Override
	public void pressed()
	{
		boolean usable = isEnabled();
		super.pressed();
		if (usable)
		{
			floorRequested();
			ESChatBridge.getInstance().pttPressed();
		}
	}

	@Override
	public void released()
	{
		boolean held = getState() == STATE_PRESSED;
		super.released();
		if (held)
		{
			if (m_FloorState == FLOOR_WAITING)
			{
				floorIdled();
			}
			ESChatBridge.getInstance().pttReleased();
		}
	}

	public void floorRequested()
	{
		show(FLOOR_WAITING, TEXT_WAITING);
	}

	public void floorGranted()
	{
		show(FLOOR_TALKING, TEXT_TALKING);
	}

	public void floorIdled()
	{
		show(FLOOR_IDLE, TEXT_IDLE);
	}

	public void floorRevoked()
	{
		show(FLOOR_REVOKED, TEXT_REVOKED);
	}

	/** @param text what to show, e.g. "Dispatch is talking..." */
	public void floorTaken(String text)
	{
		show(FLOOR_TAKEN, text);
	}

	private void show(int state, String text)
	{
		if (ESChatBridge.getInstance().isInCovertCall())
		{
			return;
		}
		if (!m_IconsLoaded)
		{
			m_IconsLoaded = true;
			m_TalkIcon = UIController.getInstance().getPTTIcon();
			m_WaitIcon = UIController.getInstance().getWaitForFloorIcon();
			m_ReleaseIcon = UIController.getInstance().getReleaseToStopTalkingIcon();
		}
		m_FloorState = state;
		setText(text);
		setIcon(state == FLOOR_TALKING ? m_ReleaseIcon : (state == FLOOR_WAITING ? m_WaitIcon : m_TalkIcon));
		repaint();
	}
}
