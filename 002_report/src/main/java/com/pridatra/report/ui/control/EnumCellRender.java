package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * class EnumCellRender
 * <p>
 * The render interface is used by list like widget, such as <code>JList</code>
 * , <code>JTable</code>.
 * 
 */
@Copyright("panda")
public class EnumCellRender extends DefaultListCellRenderer {

	/**
	 * Get the cell renderer.
	 * 
	 * @param list
	 *            The JList.
	 * @param value
	 *            The cell value;Enum type.
	 * @param index
	 *            The index.
	 * @param isSelected
	 *            Is this cell selected.
	 * @param cellHasFocus
	 *            Is this cell focused.
	 * @return The cell renderer.
	 */
	@SuppressWarnings("all")
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The value must be an Enum. Its toString text is what the list shows, so overriding
		// toString in the enum changes the label.
		Enum enumValue = (Enum) value;

		return super.getListCellRendererComponent(list, enumValue.toString(),
				index, isSelected, cellHasFocus);
	}

}
