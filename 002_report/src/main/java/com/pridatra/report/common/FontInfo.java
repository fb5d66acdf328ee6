/*
 * Mutable description of a font: its name, its size and its bold, italic, underline and strike
 * flags. equals and hashCode read all of these but use only the integer part of the size, so 12.3
 * and 12.9 match. FontManager uses instances as cache keys, so changing one through a setter after
 * it is stored leaves it under its old hash.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

/**
 * <code>FontInfo</code> 共通フォントクラス
 * 
 */
@Copyright("Panda")
public class FontInfo {

	/**
	 * フォント名称
	 */
	private String _fontname = "";

	/**
	 * フォントサイズ
	 */
	private float _size = Constants.DEFAULT_SIZE;

	/**
	 * 斜体
	 */
	private boolean _italic = false;

	/**
	 * ボールドフラグ
	 */
	private boolean _bold = false;

	/**
	 * アンダラインフラグ
	 */
	private boolean _underline = false;

	/**
	 * 取り消し線フラグ
	 */
	private boolean _strike = false;

	/**
	 * コンストラクタ
	 * 
	 * @param fontName
	 *            フォント名称
	 */
	public FontInfo(String fontName) {
		// Uses Constants.DEFAULT_SIZE with all style flags off.
		this(fontName, Constants.DEFAULT_SIZE);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param fontName
	 *            フォント名称
	 * @param size
	 *            フォントサイズ
	 */
	public FontInfo(String fontName, float size) {
		this(fontName, size, false, false, false, false);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param fontName
	 *            フォント名称
	 * @param size
	 *            フォントサイズ
	 * @param bold
	 *            ボールドフラグ
	 * @param italic
	 *            斜体フラグ
	 * @param underline
	 *            アンダラインフラグ
	 * @param strike
	 *            取り消し線フラグ
	 */
	public FontInfo(String fontName, float size, boolean bold, boolean italic, boolean underline, boolean strike) {
		// fontName is stored as given, and hashCode calls a method on it, so it must not be null.
		_fontname = fontName;
		_bold = bold;
		_size = size;
		_italic = italic;
		_underline = underline;
		_strike = strike;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null || (obj instanceof FontInfo) == false) {
			return false;
		}

		FontInfo fontInfo = (FontInfo) obj;

		// Sizes are truncated before they are compared, matching the 1000*(int)size term in
		// hashCode, so equal objects hash alike.
		if (fontInfo.getFontName().equals(_fontname) == false || (int) fontInfo._size != (int) this._size || fontInfo._italic != _italic || fontInfo._bold != _bold
				|| fontInfo._underline != _underline || fontInfo._strike != _strike) {

			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Weighted sum of the name hash, the size and the flags; a bold 12-point font with no
		// other flags adds 10000 + 12000 to the name hash.
		return _fontname.hashCode() + (_bold ? 10000 : 0) + 1000 * (int) _size + (_italic ? 100 : 0)
				+ (_underline ? 10 : 0) + (_strike ? 1 : 0);
	}

	public FontInfo copy() {
		// The arguments follow the constructor's bold-then-italic order, so each flag lands in its
		// own field.
		FontInfo fontCopy = new FontInfo(this._fontname, this._size, this._bold, this._italic, this._underline,
				this._strike);
		return fontCopy;
	}

	@Override
	public String toString() {
		// Colon-joined name, size, bold, italic, underline and strike, for example
		// Serif:12.0:true:false:false:false.
		StringBuilder sbValue = new StringBuilder();
		sbValue.append(_fontname);
		sbValue.append(":");
		sbValue.append(_size);
		sbValue.append(":");
		sbValue.append(_bold);
		sbValue.append(":");
		sbValue.append(_italic);
		sbValue.append(":");
		sbValue.append(_underline);
		sbValue.append(":");
		sbValue.append(_strike);

		return sbValue.toString();
	}

	public String getFontName() {
		return _fontname;
	}

	public float getSize() {
		return _size;
	}

	public boolean isBold() {
		return _bold;
	}

	public boolean isItalic() {
		return _italic;
	}

	public boolean isUnderline() {
		return _underline;
	}

	public void setBold(boolean bold) {
		this._bold = bold;
	}

	public void setFontName(String fontName) {
		this._fontname = fontName;
	}

	public void setItalic(boolean italic) {
		this._italic = italic;
	}

	/**
	 * The fraction is kept for getSize but ignored by equals and hashCode.
	 */
	public void setSize(float size) {
		this._size = size;
	}

	public void setUnderline(boolean underline) {
		this._underline = underline;
	}

	public void setStrike(boolean strike) {
		this._strike = strike;
	}

	public boolean isStrike() {
		return _strike;
	}
}
