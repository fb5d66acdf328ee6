package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * class FontListRender
 * <p>
 * The render interface is used by list like widget, such as <code>JList</code>
 * , <code>JTable</code>.
 * 
 */
@Copyright("panda")
public class FontListRender extends JLabel implements ListCellRenderer {
	/**
	 * Cache fonts.
	 */
	@SuppressWarnings("all")
	private static Map<String, Font> _fontCache = new HashMap<String, Font>(256);

	/**
	 * Constructor.
	 */
	public FontListRender() {
		// The renderer is opaque so the selection background set below is painted.
		setOpaque(true);
	}

	/**
	 * Get the cell renderer.
	 * 
	 * @param list
	 *            The JList.
	 * @param value
	 *            The cell value;the font name as <code>String</code>.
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
		// Each font name is shown in its own face at size 16.
		String fontName = (String) value;
		Font font = null;

		// The cache is static and shared by every renderer, so each name creates its Font only
		// once.
		if (_fontCache.containsKey(fontName)) {
			font = _fontCache.get(fontName);
		} else {
			font = new Font(fontName, Font.PLAIN, 16);
			_fontCache.put(fontName, font);
		}

		setText(fontName);

		// -1 means the font can show every character of its own name. Otherwise a 12 pt Dialog
		// font is used so the name stays readable.
		if (font.canDisplayUpTo(fontName) == -1) {
			setFont(font);
		} else {
			setFont(new Font("Dialog", Font.PLAIN, 12));
		}

		setForeground(isSelected ? Color.white : Color.black);
		setBackground(isSelected ? Color.gray : Color.white);

		return this;
	}
}
