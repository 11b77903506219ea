package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.labels.LargeLabel;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * The full screen shown while the application loads (SplashLoadTask), until the Disclaimer or
 * Login replaces it: the application's name and version.
 */
public class SplashPane extends Pane
{
	public SplashPane()
	{
		super(true);
	}

	public void build()
	{
		removeAll();
		Container body = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		LargeLabel name = new LargeLabel();
		name.setText("RMMobile");
		name.setAlignment(Component.CENTER);
		body.addComponent(name);
		body.addComponent(new MediumLabel(String.format(LabelsText.platform(), "Android")));
		body.addComponent(new MediumLabel(String.format(LabelsText.appVer(), ConfigData.getAppVersionNum())));
		body.addComponent(new MediumLabel("Please wait..."));
		addComponent(BorderLayout.CENTER, body);
	}

	/** The splash is replaced by the next screen, never dismissed to one. */
	public DisplayContainer onDismiss()
	{
		return null;
	}

	public String getTitle()
	{
		return "RMMobile";
	}
}
