// Stand-in for the LWUIT toolkit (com.sun.lwuit): makes the component that shows one list item.
package com.sun.lwuit.list;

import com.sun.lwuit.Component;
import com.sun.lwuit.List;

public interface ListCellRenderer
{
	Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected);

	Component getListFocusComponent(List list);
}
