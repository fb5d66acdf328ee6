package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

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
	 * Draw a frame around the swatch.
	 */
	private boolean _bordered = false;

	/**
	 * The color to draw.
	 */
	private Color _color = Color.black;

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
		_color = (Color) value;
		setBackground(isSelected ? list.getSelectionBackground() : list
				.getBackground());

		return this;
	}

	/**
	 * Paints the swatch inside the cell.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (_color == null) {
			return;
		}
		g.setColor(_color);
		g.fillRect(4, 2, getWidth() - 8, getHeight() - 4);
		if (_bordered) {
			g.setColor(Color.gray);
			g.drawRect(4, 2, getWidth() - 9, getHeight() - 5);
		}
	}
}
