package com.quatelin.mdcclient.ui;

import com.quatelin.mdcclient.lib.interfaces.MUWChangeListener;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.ui.components.renderers.listcell.ManifestListItemRenderer;
import com.sun.lwuit.Display;
import com.sun.lwuit.List;
import com.sun.lwuit.list.DefaultListModel;

import java.util.Vector;

/**
 * The list of completed stops (history), kept up to date from the MUW store; drawn with the
 * history layout of the logon response.
 */
public class ManifestHistoryTable implements MUWChangeListener
{
	private static ManifestHistoryTable m_Instance = null;

	private final List m_HistoryList;

	private ManifestHistoryTable()
	{
		m_HistoryList = new List(new Vector<Object>(MUW_RecordManager.getInstance().getOrderedHistoryEndPoints()));
		m_HistoryList.setRenderer(new ManifestListItemRenderer(false, ManifestListItemRenderer.DEFAULT_LAYOUT));
		m_HistoryList.setOrientation(List.VERTICAL);
		MUW_RecordManager.getInstance().registerChangeListener(this);
	}

	public static synchronized ManifestHistoryTable getInstance()
	{
		if(m_Instance == null)
		{
			m_Instance = new ManifestHistoryTable();
		}
		return m_Instance;
	}

	public List getManifestList()
	{
		return m_HistoryList;
	}

	/**
	 * Draws the rows with the given layout (see ManifestListItemRenderer).
	 */
	public void setRendererLayout(String layout)
	{
		m_HistoryList.setRenderer(new ManifestListItemRenderer(false, layout));
	}

	/**
	 * Swaps in the new history on the event thread, keeping the selected stop when it is still there.
	 */
	public void onMUWStoreChanged(Vector<AddressDO> activeEndpoints, final Vector<AddressDO> historyEndpoints)
	{
		Display.getInstance().callSerially(new Runnable()
		{
			public void run()
			{
				Object selected = m_HistoryList.getSelectedItem();
				m_HistoryList.setModel(new DefaultListModel(new Vector<Object>(historyEndpoints)));
				if(selected != null && m_HistoryList.contains(selected))
				{
					m_HistoryList.setSelectedItem(selected);
				}
			}
		});
	}
}
