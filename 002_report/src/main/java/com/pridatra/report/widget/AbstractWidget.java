/*
 * Base for all widgets: it holds fore and back colours and four edge coordinates, and the edges
 * all start at Constants.INVALID_POS. The point and shape hit tests are built from those edges.
 * Both tests first reorder the edges in place through swapCoordinate, so a test can change what
 * the getters return afterwards. Width and height are plain differences of the edges.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.NumberFormat;
import com.pridatra.report.anno.PropertyName;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.OutputTarget;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

// 此类利用模板模式对构件的基本属性和行为进行统一实现
@Copyright("Panda")
public abstract class AbstractWidget implements IWidget {

	protected Color _forecolor = Color.BLACK;

	protected Color _backcolor = Color.WHITE;

	protected float _left = Constants.INVALID_POS;

	protected float _top = Constants.INVALID_POS;

	protected float _right = Constants.INVALID_POS;

	protected float _bottom = Constants.INVALID_POS;

	public AbstractWidget() {
	}

	public abstract IWidget copy();

	public abstract void draw(OutputTarget target);

	/**
	 * 框选命中测试
	 */
	public IWidget hitTest(float x, float y) {
		// normalize bounds so that left <= right and top <= bottom
		swapCoordinate();
		Rectangle2D rect = new Rectangle2D.Float(_left, _top, Math.abs(_right
				- _left), Math.abs(_bottom - _top));
		// Rectangle2D.contains counts the left and top edges but not the right and bottom ones,
		// and a box of zero width or height contains no point.
		if (rect.contains(x, y)) {
			return this;
		}

		return null;
	}

	/**
	 * 截取测试
	 */
	public IWidget overlapTest(Shape rect) {
		// normalize bounds so that left <= right and top <= bottom
		swapCoordinate();
		Rectangle2D range = new Rectangle2D.Float(_left, _top, Math.abs(_right
				- _left), Math.abs(_bottom - _top));
		// The given shape decides the test against the widget's normalized box; the widget itself
		// is returned on a hit.
		if (rect.intersects(range)) {
			return this;
		}
		return null;
	}

	/**
	 * 坐标交换，保证左边界不大于右边界、上边界不大于下边界，这样后续的命中测试一致
	 */
	protected void swapCoordinate() {
		// Swaps in place: a widget with left 10 and right 4 ends up with left 4 and right 10, and
		// getWidth turns from -6 into 6.
		float tmp = 0;
		if (_left > _right) {
			tmp = _left;
			_left = _right;
			_right = tmp;
		}
		if (_top > _bottom) {
			tmp = _top;
			_top = _bottom;
			_bottom = tmp;
		}
	}

	@PropertyName("Background Color")
	@TypeConstraint(FieldType.COLOR)
	public Color getBackColor() {
		return _backcolor;
	}

	@TypeConstraint(FieldType.FLOAT)
	@NumberFormat(integerpart = 4, decimal = 1, allowminus = true)
	public float getBottom() {
		return _bottom;
	}

	@PropertyName("Foreground Color")
	@TypeConstraint(FieldType.COLOR)
	public Color getForeColor() {
		return _forecolor;
	}

	@TypeConstraint(FieldType.FLOAT)
	@NumberFormat(integerpart = 4, decimal = 1, allowminus = true)
	public float getLeft() {
		return _left;
	}

	@TypeConstraint(FieldType.FLOAT)
	@NumberFormat(integerpart = 4, decimal = 1, allowminus = true)
	public float getRight() {
		return _right;
	}

	@TypeConstraint(FieldType.FLOAT)
	@NumberFormat(integerpart = 4, decimal = 1, allowminus = true)
	public float getTop() {
		return _top;
	}

	public void setBackColor(Color c) {
		_backcolor = c;
	}

	public void setBottom(float bottom) {
		_bottom = bottom;
	}

	public void setForeColor(Color c) {
		_forecolor = c;
	}

	public void setLeft(float left) {
		_left = left;
	}

	public void setRight(float right) {
		_right = right;
	}

	public void setTop(float top) {
		_top = top;
	}
	
	/**
	 * 根据左右边界自动计算宽度
	 */
	public float getWidth() {
		// Can be negative while the edges are reversed, since no reordering happens here.
		return _right - _left;
	}
	
	/**
	 * 根据上下边界自动计算高度
	 */
	public float getHeight() {
		return _bottom - _top;
	}
}
