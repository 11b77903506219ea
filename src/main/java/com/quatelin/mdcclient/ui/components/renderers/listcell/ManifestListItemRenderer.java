package com.quatelin.mdcclient.ui.components.renderers.listcell;

import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;
import com.sun.lwuit.plaf.Style;

/**
 * Draws one stop (AddressDO) of the manifest or history list: the stop's icon beside lines of
 * fields laid out by the layout string of the logon response. Lines are separated by ';' and the
 * fields of a line by '^'; a field is one of kind, time, eta, window, name, address, address2,
 * city, zip, client, phone, status, muw, comments (case ignored), anything else is shown as
 * written. "(default)" (or an empty layout) is "kind^time^eta;name;address^city". For the active
 * manifest, rows are coloured by the MUW's render state (new, changed, removed, optional).
 */
public class ManifestListItemRenderer implements ListCellRenderer
{
	public static final String DEFAULT_LAYOUT = "(default)";
	private static final String DEFAULT_FIELDS = "kind^time^eta;name;address^city";

	private final boolean m_IsActiveManifest;
	private final String[][] m_Layout;
	private final Label m_Focus = new Label("");

	/**
	 * @param activeManifest true for the manifest (render-state colours), false for history
	 * @param layout the layout string, or "(default)"
	 */
	public ManifestListItemRenderer(boolean activeManifest, String layout)
	{
		m_IsActiveManifest = activeManifest;
		String fields = (layout == null || layout.trim().length() == 0 || DEFAULT_LAYOUT.equals(layout.trim())) ? DEFAULT_FIELDS : layout;
		String[] rows = fields.split(";");
		m_Layout = new String[rows.length][];
		for(int i = 0; i < rows.length; i++)
		{
			m_Layout[i] = rows[i].split("\\^");
		}
		m_Focus.getStyle().setBgTransparency(80);
	}

	public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected)
	{
		Container cell = new Container(new BorderLayout());
		if(!(value instanceof AddressDO))
		{
			cell.addComponent(BorderLayout.CENTER, new SmallLabel(value != null ? value.toString() : ""));
			return cell;
		}
		AddressDO stop = (AddressDO)value;
		ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(stop.getMUWkey());
		int fg = stop.getStatus() >= 2 ? 0xFF808080 : 0xFF000000;
		int bg = isSelected ? 0xFFB0C8E8 : 0xFFFFFFFF;
		if(m_IsActiveManifest && muw != null && !isSelected)
		{
			bg = getRenderStateColor(muw.getRenderState(), bg);
		}
		Container lines = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		for(String[] row : m_Layout)
		{
			StringBuilder text = new StringBuilder();
			for(String field : row)
			{
				String part = getField(field.trim(), stop, muw);
				if(part != null && part.trim().length() > 0)
				{
					if(text.length() > 0)
					{
						text.append("  ");
					}
					text.append(part.trim());
				}
			}
			lines.addComponent(new SmallLabel(text.toString(), 0, fg));
		}
		if(muw != null)
		{
			Image icon = UIController.getInstance().getManifestItemIcon(stop.isPickup() ? muw.getIconIDstop1() : muw.getIconIDstop2());
			if(icon != null)
			{
				cell.addComponent(BorderLayout.WEST, new Label(icon));
			}
		}
		cell.addComponent(BorderLayout.CENTER, lines);
		Style style = cell.getStyle();
		style.setBgColor(bg);
		style.setBgTransparency(255);
		return cell;
	}

	public Component getListFocusComponent(List list)
	{
		return m_Focus;
	}

	private static int getRenderStateColor(int renderState, int normal)
	{
		switch(renderState)
		{
			case ManifestUnitOfWorkDO.DISPLAY_RENDER_STATE_NEW:
				return 0xFFC8F0C8;
			case ManifestUnitOfWorkDO.DISPLAY_RENDER_STATE_CHANGED:
				return 0xFFFFF0A0;
			case ManifestUnitOfWorkDO.DISPLAY_RENDER_STATE_REMOVED:
				return 0xFFF0B0B0;
			case ManifestUnitOfWorkDO.DISPLAY_RENDER_STATE_CAN_OPTIN:
				return 0xFFE0E0E0;
			case ManifestUnitOfWorkDO.DISPLAY_RENDER_STATE_OPED_IN:
				return 0xFFC8DCF8;
			default:
				return normal;
		}
	}

	/** The text of one layout field for the stop; an unknown field name is returned as written. */
	private static String getField(String field, AddressDO stop, ManifestUnitOfWorkDO muw)
	{
		String name = field.toLowerCase();
		if(name.equals("kind"))
		{
			switch(stop.getEndPointType())
			{
				case 0: return LabelsText.pick();
				case 1: return LabelsText.drop();
				case 2: return LabelsText.onBreak();
				case 3: return LabelsText.out();
				case 4: return LabelsText.in();
				default: return "";
			}
		}
		if(name.equals("time")) return stop.getFormattedStopTime();
		if(name.equals("eta"))
		{
			String eta = stop.getComputedFormattedETA();
			return eta != null && eta.length() > 0 ? "ETA " + eta : "";
		}
		if(name.equals("window"))
		{
			String early = stop.getNoEarlierTime();
			String late = stop.getNoLaterTime();
			return (early != null && early.trim().length() > 0) || (late != null && late.trim().length() > 0) ? early + " - " + late : "";
		}
		if(name.equals("name"))
		{
			return stop.getCommonName() != null && stop.getCommonName().length() > 0 ? stop.getCommonName() : stop.getAddrLine1();
		}
		if(name.equals("address")) return stop.getAddrLine1();
		if(name.equals("address2")) return stop.getAddrLine2();
		if(name.equals("city")) return stop.getCity();
		if(name.equals("zip")) return stop.getZip();
		if(name.equals("phone")) return stop.getAddressPhone();
		if(name.equals("comments")) return stop.getAddressComments();
		if(name.equals("status"))
		{
			switch(stop.getStatus())
			{
				case 1: return "Arrived";
				case 2: return "Departed";
				case 3: return "No Show";
				default: return "";
			}
		}
		if(name.equals("client")) return muw != null && muw.getCustomerDO() != null ? muw.getCustomerDO().getName() : "";
		if(name.equals("muw")) return muw != null ? muw.getColloquialName() : "";
		return field;
	}
}
