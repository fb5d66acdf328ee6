/*
 * Static cache of AWT fonts: getFont builds each Font once per distinct FontInfo and then reuses
 * it. The family list, a default entry followed by each installed family at the default size, is
 * built once when the class loads.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <code>FontManager</code>フォント管理
 * 
 */
@Copyright("Panda")
public final class FontManager {

	private static Map<FontInfo, Font> _fontMap = new HashMap<FontInfo, Font>();

	private final static Vector<FontInfo> _fontList = new Vector<FontInfo>();

	static {

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

		FontInfo fontInfo = new FontInfo(Constants.DEFAULT_FONTNAME, Constants.DEFAULT_SIZE);
		_fontList.add(fontInfo);

		// If the family query throws, the list holds only the default entry.
		try {
			String[] familyNames = ge.getAvailableFontFamilyNames();
			for (String fontFamily : familyNames) {
				fontInfo = new FontInfo(fontFamily, Constants.DEFAULT_SIZE);
				_fontList.add(fontInfo);
			}
		} catch (Exception ex) {
			// 読み込めない場合なにもしない
		}
	}

	private FontManager() {
	}

	/**
	 * The body is empty, so calling it only forces the class to load and run its static block.
	 */
	public static void warm() {

	}

	/**
	 * フォントを取得する.
	 * 
	 * @param fontInfo
	 *            FontInfo
	 * @return Font フォント
	 */
	public static Font getFont(FontInfo fontInfo) {

		if (_fontMap.containsKey(fontInfo)) {
			return _fontMap.get(fontInfo);
		}

		// Only italic and bold enter the style, and the size is truncated to int, matching
		// FontInfo equality.
		int fontstyle = Font.PLAIN;
		if (fontInfo.isItalic()) {
			fontstyle = fontstyle | Font.ITALIC;
		}
		if (fontInfo.isBold()) {
			fontstyle = fontstyle | Font.BOLD;
		}
		if (fontInfo.isUnderline()) {
		}

		Font font = new Font(fontInfo.getFontName(), fontstyle, (int) fontInfo.getSize());

		_fontMap.put(fontInfo, font);

		return font;

	}

	/**
	 * フォント名称リストを取得する
	 * 
	 * @return フォント情報リスト
	 */
	public static Vector<FontInfo> getFontList() {
		// Returns the shared Vector itself, so a change made by one caller is seen by all.
		return _fontList;
	}
}
