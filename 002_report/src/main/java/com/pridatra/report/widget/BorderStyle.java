/*
 * Describes one border line by colour and line style, and draws whole cell borders. The static
 * draw fetches the six border styles of a CompositeBorder and draws each edge and both diagonals,
 * and a style of NONE draws nothing. drawDefaultBorder instead draws a cell's plain grid outline.
 * Two styles are equal when colour and line style both match, and the hash code uses the same two
 * fields.
 */
package com.pridatra.report.widget;

import com.pridatra.report.common.Constants;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;

import java.awt.Color;

/**
 * @classname: BorderStyle
 * @Description: 边框样式描述容器类
 */
public class BorderStyle implements Cloneable{

	private Color _borderColor = Color.BLACK; // 边框颜色

	private LINE_STYLE _style = LINE_STYLE.NONE; // 边框样式
	
	/**
	 * The colour is rebuilt from its red, green, blue and alpha parts, so the copy holds its own
	 * Color instance with the same value.
	 */
	public BorderStyle copy() {
		BorderStyle newStyle = new BorderStyle();
		newStyle.setBorderColor(new Color(
				this._borderColor.getRed(),
				this._borderColor.getGreen(),
				this._borderColor.getBlue(),
				this._borderColor.getAlpha()));
		newStyle.setLineStyle(this._style);
		
		return newStyle;
	}
	
	/**
	 * Each line resets the target's line type and colour, so edges with different styles can be
	 * drawn one after another.
	 */
	private void draw(OutputTarget target, float x1, float y1, float x2, float y2) {
		if (this._style == LINE_STYLE.NONE) {
			return;
		}
		target.setLineType(this._style);
		target.setForecolor(this._borderColor);
		target.drawLine(x1,y1,x2,y2);
	}
	
	public static void draw(OutputTarget target, CompositeBorder borderWidget,
			float left, float top, float right, float bottom) {
		BorderStyle leftStyle = borderWidget.getLeftBorder();
		leftStyle.draw(target, left, top, left, bottom);
		
		BorderStyle topStyle = borderWidget.getUpperBorder();
		topStyle.draw(target, left, top, right, top);
		
		BorderStyle rightStyle = borderWidget.getRightBorder();
		rightStyle.draw(target, right, top, right, bottom);
		
		BorderStyle bottomStyle = borderWidget.getBottomBorder();
		bottomStyle.draw(target, left, bottom, right, bottom);
		
		// The fall diagonal runs from top-left to bottom-right, and the up diagonal from top-right
		// to bottom-left.
		BorderStyle fallStyle = borderWidget.getFallBorder();
		fallStyle.draw(target, left, top, right, bottom);
		
		BorderStyle upStyle = borderWidget.getUpBorder();
		upStyle.draw(target, right, top, left, bottom);
	}
	
	
	/**
	 * Draws all four edges as solid lines in Constants.GRIDLINE_COLOR, without reading the cell's
	 * own border styles.
	 */
	public static void drawDefaultBorder(OutputTarget target, CellWidget widget) {
		float left = widget.getLeft();
		float top  = widget.getTop();
		float right= widget.getRight();
		float bottom = widget.getBottom();
		
		target.setForecolor(Constants.GRIDLINE_COLOR);
		target.setLineType(LINE_STYLE.LINE);
		target.drawLine(left, top, left, bottom);
		target.drawLine(right, top, right, bottom);
		target.drawLine(left, top, right, top);
		target.drawLine(left, bottom, right, bottom);
	}
	
	public Color getBorderColor() {
		return _borderColor;
	}

	public LINE_STYLE getLineStyle() {
		return _style;
	}

	public void setBorderColor(Color borderColor) {
		this._borderColor = borderColor;
	}

	public void setLineStyle(LINE_STYLE style) {
		this._style = style;
	}
	
	
	public static BorderStyle createLineBorder() {
		BorderStyle style = new BorderStyle();
		style.setLineStyle(LINE_STYLE.LINE);
		return style;
	}
	
	public static BorderStyle createNoneBorder() {
		BorderStyle style = new BorderStyle();
		style.setLineStyle(LINE_STYLE.NONE);
		return style;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj == this) {
			return true;
		}
		
		if (!(obj instanceof BorderStyle)) {
			return false;
		}
		
		BorderStyle that = (BorderStyle)obj;
		if (!that._borderColor.equals(this._borderColor)) {
			return false;
		}
		if (! that._style.equals(this._style)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal styles get equal hash codes.
		return 31 * _borderColor.hashCode() + _style.hashCode();
	}
}
