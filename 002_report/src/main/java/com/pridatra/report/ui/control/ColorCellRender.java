package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * class ColorCellRender
 * <p>
 * Draws a <code>Color</code> value of a list or combo box as a swatch.
 * 
 */
@Copyright("panda")
public class ColorCellRender extends JLabel implements ListCellRenderer {
	/**
	 * Draw a frame around the swatch, in the selection color when selected.
	 */
	private boolean _bordered = false;

	/**
	 * Constructor.
	 * 
	 * @param isBordered
	 *            Draw a frame around the swatch.
	 */
	public ColorCellRender(boolean isBordered) {
		_bordered = isBordered;
		setOpaque(true);
		setPreferredSize(new Dimension(40, 16));
	}

	/**
	 * Get the cell renderer.
	 * 
	 * @param list
	 *            The JList.
	 * @param value
	 *            The cell value;<code>Color</code> type.
	 * @param index
	 *            The index.
	 * @param isSelected
	 *            Is this cell selected.
	 * @param cellHasFocus
	 *            Is this cell focused.
	 * @return The cell renderer.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		setBackground((Color) value);

		if (_bordered) {
			Color frame = isSelected ? list.getSelectionBackground() : list
					.getBackground();
			setBorder(BorderFactory.createMatteBorder(2, 4, 2, 4, frame));
		}

		return this;
	}
}
