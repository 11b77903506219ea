package com.quatelin.mdcclient.ui;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.OutOfOrderReasonListItem;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The action (Arrive / Depart / Perform) button logic shared by the manifest screens, and the
 * no-show countdown shown on button 1 after arriving at a pickup.
 */
public class ManifestActionButton
{
	private ManifestActionButton()
	{
	}

	/**
	 * Checks that the selected stop may be acted on and names the screen that follows. A check
	 * that fails shows its alert and gives MANIFEST, which opens no screen; the result is never
	 * null. A stop performed ahead of an open one gives OUT_OF_ORDER_REASON.
	 */
	public static UIController.ScreenEnum actionPressed()
	{
		ManifestTable table = ManifestTable.getInstance();
		if(table.getManifestList() == null || table.getManifestList().getModel().getSize() < 1)
		{
			UIController.getInstance().showException(AlertsText.error(), StringsText.manifestError());
			return UIController.ScreenEnum.MANIFEST;
		}
		// A cancelled next MUW leaves the list before the order check reads the selection.
		if(MUW_RecordManager.getInstance().isNextMUWRed())
		{
			RMLogger.getInstance().f(ManifestActionButton.class, "Removing manifest from list.");
			MUW_RecordManager.getInstance().removeCanceledMUWFromManifestList();
		}
		// Performed in order: only the first row may be acted on.
		if(table.getSelectedIndex() > 0
				&& MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isManifestPerformedInOrder())
		{
			RMLogger.getInstance().i(ManifestActionButton.class, "Manifest should be performed in order; but it was not.");
			UIController.getInstance().showException(AlertsText.error(), StringsText.manifestOrder());
			return UIController.ScreenEnum.MANIFEST;
		}
		AddressDO address = table.getSelectedEndPt();
		ManifestUnitOfWorkDO muw = table.getSelectedMUW();
		if(address == null || muw == null)
		{
			RMLogger.getInstance().i(ManifestActionButton.class, "No manifest record is selected, so no action is possible.");
			UIController.getInstance().showException(AlertsText.error(), StringsText.manifestError());
			return UIController.ScreenEnum.MANIFEST;
		}
		if(muw.isFixedRouteMuw())
		{
			// Performing a stop while an earlier one is still open asks for a reason, when
			// dispatch lists out-of-order reasons.
			OutOfOrderReasonListItem[] reasons = MainAnchorPoint.getAnchor().getConfigData().getOutOfOrderReasonList();
			if(table.getSelectedIndex() > 0 && reasons != null && reasons.length > 0)
			{
				return UIController.ScreenEnum.OUT_OF_ORDER_REASON;
			}
			return muw.areDropOffDepartPromptsArePresent() ? UIController.ScreenEnum.MUW_PROMPTS : UIController.ScreenEnum.DEPARTURE;
		}
		// A drop-off may be acted on only after its pickup is departed (2) or a no-show (3).
		if(!address.isPickup())
		{
			int pickupStatus = muw.getAddressOneDO().getStatus();
			if(pickupStatus != 2 && pickupStatus != 3)
			{
				RMLogger.getInstance().i(ManifestActionButton.class, "Action requested on a drop off whose pickup is at status " + pickupStatus + ".");
				UIController.getInstance().showException(AlertsText.error(), StringsText.pickupIncomplete());
				return UIController.ScreenEnum.MANIFEST;
			}
		}
		return UIController.ScreenEnum.GROUP_ARRIVE;
	}

	/**
	 * Counts down the minimum no-show wait of a pickup, once a second from the configured number
	 * of seconds, showing "m:ss" on button 1 of the given column; at zero it restores the No Show
	 * label.
	 */
	public static class ManifestNoShowTimer extends Timer
	{
		public final ManifestUnitOfWorkDO m_MUW;
		private final LeftContainer m_LeftContainer;
		private volatile int m_RemainingSeconds;

		public ManifestNoShowTimer(ManifestUnitOfWorkDO muw, LeftContainer leftContainer)
		{
			super("NoShowTimer", true);
			m_MUW = muw;
			m_LeftContainer = leftContainer;
			m_RemainingSeconds = MainAnchorPoint.getAnchor().getConfigData().getMinimumNoShowWaitTime();
			scheduleAtFixedRate(new TimerTask()
			{
				public void run()
				{
					synchronized(ManifestNoShowTimer.this) { m_RemainingSeconds--; }
					if(m_RemainingSeconds <= 0)
					{
						cancel();
						ManifestNoShowTimer.this.cancel();
						m_LeftContainer.getButton1().setDefaultAttributes();
						m_LeftContainer.getButton1().setText(ButtonText.noShow());
					}
					else
					{
						m_LeftContainer.getButton1().setText(getSecondsRemaining());
					}
					m_LeftContainer.getButton1().repaint();
				}
			}, 0, 1000);
		}

		/** The time left as m:ss, e.g. 125 s gives "2:05". */
		public String getSecondsRemaining()
		{
			int seconds = Math.max(0, m_RemainingSeconds);
			int part = seconds % 60;
			return (seconds / 60) + ":" + (part < 10 ? "0" + part : String.valueOf(part));
		}

		public boolean isExpired()
		{
			return m_RemainingSeconds <= 0;
		}

		/** Ends the countdown; the next tick restores the No Show label. */
		public synchronized void forceExpire()
		{
			if(m_RemainingSeconds > 0)
			{
				m_RemainingSeconds = 0;
			}
		}
	}

	/**
	 * The running countdowns, one per MUW.
	 */
	public static class TimerArrayList extends ArrayList<ManifestNoShowTimer>
	{
		private static final long serialVersionUID = 1L;

		/** @return the countdown of the MUW with this key, or null */
		public ManifestNoShowTimer getTimerForMUW(int muwKey)
		{
			for(ManifestNoShowTimer timer : this)
			{
				if(timer.m_MUW.getMUWKey() == muwKey)
				{
					return timer;
				}
			}
			return null;
		}
	}
}
