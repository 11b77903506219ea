package com.quatelin.mdcclient.ui.screens;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.interfaces.Buildable;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.NextStopHandler;
import com.quatelin.mdcclient.lib.objects.SAModel;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;
import com.quatelin.mdcclient.ui.components.containers.panes.WhatsNextPane;
import com.quatelin.mdcclient.ui.components.labels.LargeLabel;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.quatelin.mdcclient.ui.components.labels.UltraClockLabel;
import com.sun.lwuit.Component;
import com.sun.lwuit.Display;
import com.sun.lwuit.Font;
import com.sun.lwuit.Form;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Vector;

/**
 * The form shown instead of the app while the vehicle moves (VIMA lock screen): the lock notice
 * and, as the logon response's VIMA bits allow (all without one), the next stop, the schedule
 * adherence and the clock. Nothing on it takes input.
 */
public class WhatsNextVIMA extends Form implements Buildable
{
	public WhatsNextVIMA()
	{
		super(WhatsNextPane.LOCKED_TEXT);
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		setScrollableY(false);
	}

	/**
	 * Refills the form from the current stop list, schedule adherence and time.
	 */
	public void build()
	{
		removeAll();
		MediumLabel notice = new MediumLabel(WhatsNextPane.LOCKED_TEXT, Font.STYLE_BOLD);
		notice.getStyle().setAlignment(Component.CENTER);
		notice.getStyle().setFgColor(0xFFFF0000);
		addComponent(notice);

		LogonResponseInfo logon = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse();
		if(logon == null || logon.displaySystemClockVIMA())
		{
			UltraClockLabel clock = new UltraClockLabel(0xFF000000);
			clock.setTime(AppClock.getCurrentMiliseconds());
			addComponent(clock);
		}
		if(logon == null || logon.displayNextStopVIMA())
		{
			Vector<Object> stops = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
			if(stops != null && !stops.isEmpty() && stops.firstElement() instanceof AddressDO)
			{
				AddressDO next = (AddressDO)stops.firstElement();
				String name = next.getCommonName() != null && next.getCommonName().length() > 0 ? next.getCommonName() : next.getAddrLine1();
				addComponent(new MediumLabel("Next: " + name + "  " + next.getFormattedStopTime(), Font.STYLE_BOLD));
				addComponent(new MediumLabel(next.getAddrLine1()));
				addComponent(new MediumLabel(next.getCity() + ", " + next.getZip()));
			}
			else
			{
				addComponent(new MediumLabel("No more stops"));
			}
		}
		if(logon == null || logon.displayScheduleAdherenceVIMA())
		{
			LargeLabel sa = new NextStopHandler().getSALabel(SAModel.getInstance().getScheduleAdherence());
			if(sa != null && sa.getText() != null && sa.getText().length() > 0)
			{
				addComponent(sa);
			}
		}
		revalidate();
	}

	/**
	 * @return true while this form is the one on the display
	 */
	public boolean isVisible()
	{
		return Display.getInstance().getCurrent() == this;
	}
}
