/*
 * Groups six BorderStyle parts, four edges plus two parts exposed as "fall" and "up", and provides
 * a deep copy, an all-NONE check, and value equality with a matching hash code. Each part starts
 * as its own new BorderStyle. The setters store the given reference without copying it, so one
 * BorderStyle passed to two setters is then shared by both parts.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.LINE_STYLE;

import java.util.Objects;

@Copyright("panda")
public class CompositeBorder {
	private BorderStyle _leftBorder = new BorderStyle();
	private BorderStyle _rightBorder = new BorderStyle();
	private BorderStyle _upperBorder = new BorderStyle();
	private BorderStyle _bottomBorder = new BorderStyle();

	/**
	 * _leftUpperBorder is read and written through getFallBorder/setFallBorder, and
	 * _rightUpperBorder through getUpBorder/setUpBorder.
	 */
	private BorderStyle _leftUpperBorder = new BorderStyle();
	private BorderStyle _rightUpperBorder = new BorderStyle();

	public CompositeBorder() {
	}

	/**
	 * @param style
	 */
	public void setLeftBorder(BorderStyle style) {
		_leftBorder = style;
	}

	/**
	 * @return com.pridatra.report.widget.BorderStyle
	 */
	public BorderStyle getLeftBorder() {
		return _leftBorder;
	}

	/**
	 * @param style
	 */
	public void setRightBorder(BorderStyle style) {
		_rightBorder = style;
	}

	/**
	 * @return com.pridatra.report.widget.BorderStyle
	 */
	public BorderStyle getRightBorder() {
		return _rightBorder;
	}

	/**
	 * @param style
	 */
	public void setUpperBorder(BorderStyle style) {
		_upperBorder = style;
	}

	/**
	 * @return com.pridatra.report.widget.BorderStyle
	 */
	public BorderStyle getUpperBorder() {
		return _upperBorder;
	}

	/**
	 * @param style
	 */
	public void setBottomBorder(BorderStyle style) {
		_bottomBorder = style;
	}

	/**
	 * @return com.pridatra.report.widget.BorderStyle
	 */
	public BorderStyle getBottomBorder() {
		return _bottomBorder;
	}

	public void setFallBorder(BorderStyle style) {
		_leftUpperBorder = style;
	}

	public BorderStyle getFallBorder() {
		return _leftUpperBorder;
	}

	public void setUpBorder(BorderStyle style) {
		_rightUpperBorder = style;
	}

	public BorderStyle getUpBorder() {
		return _rightUpperBorder;
	}

	/**
	 * Each of the six parts is copied through BorderStyle.copy, so the result shares no part
	 * objects with this border.
	 */
	public CompositeBorder copy() {
		CompositeBorder copyWidget = new CompositeBorder();
		copyWidget._bottomBorder = _bottomBorder.copy();
		copyWidget._leftBorder = _leftBorder.copy();
		copyWidget._rightBorder = _rightBorder.copy();
		copyWidget._upperBorder = _upperBorder.copy();
		copyWidget._leftUpperBorder = _leftUpperBorder.copy();
		copyWidget._rightUpperBorder = _rightUpperBorder.copy();

		return copyWidget;
	}

	/**
	 * True only when all six parts have LINE_STYLE.NONE; a single part with any other style makes
	 * it false.
	 */
	public boolean isNullBorder() {
		return _leftBorder.getLineStyle() == LINE_STYLE.NONE
				&& _rightBorder.getLineStyle() == LINE_STYLE.NONE
				&& _upperBorder.getLineStyle() == LINE_STYLE.NONE
				&& _bottomBorder.getLineStyle() == LINE_STYLE.NONE
				&& _rightUpperBorder.getLineStyle() == LINE_STYLE.NONE
				&& _leftUpperBorder.getLineStyle() == LINE_STYLE.NONE;
	}

	/**
	 * @param obj
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		// Two borders are equal when all six parts are equal under BorderStyle.equals, compared
		// pair by pair. A null part in this border would throw when its equals is called.
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof CompositeBorder))
			return false;

		CompositeBorder that = (CompositeBorder) obj;
		if (!_bottomBorder.equals(that._bottomBorder))
			return false;
		if (!_leftBorder.equals(that._leftBorder))
			return false;
		if (!_leftUpperBorder.equals(that._leftUpperBorder))
			return false;

		if (!_rightBorder.equals(that._rightBorder))
			return false;
		if (!_rightUpperBorder.equals(that._rightUpperBorder))
			return false;
		if (!_upperBorder.equals(that._upperBorder))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same six parts that equals compares, so equal borders produce equal hash
		// codes.
		return Objects.hash(_bottomBorder, _leftBorder, _leftUpperBorder, _rightBorder, _rightUpperBorder,
				_upperBorder);
	}
}
