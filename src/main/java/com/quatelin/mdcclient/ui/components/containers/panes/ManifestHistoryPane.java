package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.ui.ManifestHistoryTable;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;

/**
 * The History tab: the completed stops of the shift, as ManifestHistoryTable keeps them. Its left
 * column has no buttons, only the clock.
 */
public class ManifestHistoryPane extends LeftButtonPane
{
	public ManifestHistoryPane()
	{
		super(false);
		setCentralContainer(new ManifestHistoryCentralContainer());
		setLeftContainer(new ManifestHistoryLeftContainer());
	}

	public void actionPerformed(ActionEvent evt)
	{
		// no buttons
	}

	public DisplayContainer onDismiss()
	{
		return null;
	}

	public String getTitle()
	{
		return StringsText.history();
	}

	public class ManifestHistoryCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			setScrollableY(false);
			List list = ManifestHistoryTable.getInstance().getManifestList();
			// the one shared list moves here from wherever it was shown before
			list.removeFromParent();
			addComponent(list);
		}
	}

	public class ManifestHistoryLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
		}
	}
}
