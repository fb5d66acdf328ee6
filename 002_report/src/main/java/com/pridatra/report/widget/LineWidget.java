/*
 * A straight line from (left, top) to (right, bottom), drawn in the foreground color with a chosen
 * LINE_STYLE. Clicks on it are caught within a tolerance of 5. Drawing is skipped when either x
 * end is at Constants.INVALID_POS, and the overlap test checks the line against a shape's bounding
 * box.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * Line widget
 */
@Designer("com.pridatra.report.controller.LineController")
@IDPrefix(value = "LINE")
@Copyright("Panda")
public class LineWidget extends AbstractSeriableWidget {
	private LINE_STYLE _style = LINE_STYLE.LINE;

	public LineWidget() {
	}

	/**
	 * @return com.pridatra.report.widget.LineWidget
	 */
	@Override
	public LineWidget copy() {
		// Only the foreground color, the coordinates and the style are copied; the back color and
		// the visibility keep the new widget's defaults.
		LineWidget copyWidget = new LineWidget();

		copyWidget._forecolor = _forecolor;
		copyWidget._left = _left;
		copyWidget._top = _top;
		copyWidget._right = _right;
		copyWidget._bottom = _bottom;
		copyWidget._style = _style;

		return copyWidget;
	}

	/**
	 * @param target com.pridatra.report.common.OutputTarget
	 */
	@Override
	public void draw(OutputTarget target) {
		// Either x coordinate at INVALID_POS means the line is not placed, so nothing is drawn.
		if (_left == Constants.INVALID_POS || _right == Constants.INVALID_POS)
			return;
		target.setForecolor(_forecolor);
		target.setLineType(_style);
		target.drawLine(_left, _top, _right, _bottom);
	}

	/**
	 * @param x float
	 * @param y float
	 * @return com.pridatra.report.widget.IWidget
	 */
	@Override
	public IWidget hitTest(float x, float y) {
		// band of +/-5 around the line, points in outline order
		Polygon polygon = new Polygon();
		polygon.addPoint((int) _left, (int) _top - 5);
		polygon.addPoint((int) _left, (int) _top + 5);
		polygon.addPoint((int) _right, (int) _bottom + 5);
		polygon.addPoint((int) _right, (int) _bottom - 5);

		// The distance test catches cases where the band is thin: a vertical line from (0,0) to
		// (0,100) gives a polygon with all points on x=0, yet (3,50) is 3 from the segment and
		// still counts as a hit.
		if (polygon.contains(x, y) || new Line2D.Float(_left, _top, _right, _bottom).ptSegDist(x, y) <= 5)
			return this;
		return null;
	}

	/**
	 * @param shape java.awt.Shape
	 * @return com.pridatra.report.widget.IWidget
	 */
	@Override
	public IWidget overlapTest(Shape shape) {
		Line2D.Float line = new Line2D.Float(_left, _top, _right, _bottom);
		// The test is against the shape's bounding rectangle, so a point in the box but outside a
		// non-rectangular shape still counts as an overlap.
		if (line.intersects(shape.getBounds2D()))
			return this;
		return null;
	}

	/**
	 * @return LINE_STYLE
	 */
	@TypeConstraint(FieldType.ENUM)
	public LINE_STYLE getLineStyle() {
		return _style;
	}

	/**
	 * @param style LINE_STYLE
	 */
	public void setLineStyle(LINE_STYLE style) {
		_style = style;
	}

	/**
	 * @return java.awt.Color
	 */
	@Override
	@TypeConstraint(FieldType.NOT_SUPPORT)
	public Color getBackColor() {
		return _backcolor;
	}

}
