package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * class FontSizeListRender
 * <p>
 * The render interface is used by list like widget, such as <code>JList</code>
 * , <code>JTable</code>.
 * 
 */
@Copyright("panda")
public class FontSizeListRender extends JLabel implements ListCellRenderer {
	/**
	 * Font size number format.
	 */
	private static NumberFormat _fontSizeFormat = null;

	static {
		// The format follows the default locale, including its decimal separator.
		_fontSizeFormat = NumberFormat.getInstance();

		// At most three integer digits and one fraction digit are printed, so sizes must stay
		// below 1000. For example, 10.5 gives "10.5" and 9.0 gives "9".
		_fontSizeFormat.setMaximumIntegerDigits(3);
		_fontSizeFormat.setMaximumFractionDigits(1);
	}

	/**
	 * Format the font size.
	 * 
	 * @param fontSize
	 *            The font size.
	 * @return The format text.
	 */
	public static final String formatFontSize(float fontSize) {
		return _fontSizeFormat.format(fontSize);
	}

	/**
	 * Constructor.
	 */
	public FontSizeListRender() {
		// The renderer is opaque so the list's selection background is painted.
		setOpaque(true);
	}

	/**
	 * Get the cell renderer.
	 * 
	 * @param list
	 *            The <code>JList</code>.
	 * @param value
	 *            The cell value;<code>Float</code> type.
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

		// The value must be a Float. The colours follow the list's own selection colours.
		Float fontSize = (Float) value;

		setForeground(isSelected ? list.getSelectionForeground() : list
				.getForeground());
		setBackground(isSelected ? list.getSelectionBackground() : list
				.getBackground());
		setText(formatFontSize(fontSize));

		return this;
	}

}
