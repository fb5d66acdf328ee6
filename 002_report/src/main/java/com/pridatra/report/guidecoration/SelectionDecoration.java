/*
 * Marks a selected design-time cell. The cell draws itself first, then its default border, a fill
 * in the selection colour and a heavy black outline are painted over it. Hit testing goes straight
 * to the cell, and the bound setters forward to it as well.
 */
package com.pridatra.report.guidecoration;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.widget.BorderStyle;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Color;
import java.awt.Shape;

@Designer("com.pridatra.report.controller.NullController")
@Copyright("Panda")
public class SelectionDecoration implements IDecorator {
    protected static final float RECT_WIDTH = 10;

    protected Color _forecolor = Constants.SELECT_AREA_COLOR;

    protected Color _backcolor = Constants.SELECT_AREA_COLOR;

    protected float _left = -1;

    protected float _right = -1;

    protected float _top = -1;

    protected float _linewidth = 1;

    // 8 means no selection handle under the mouse.
    protected int _cursor = 8;

    protected float _bottom = -1;

    private DesignTimeCellWidget _widget = null;

    public SelectionDecoration(IWidget widget) {
        // The cast throws ClassCastException for any widget that is not a DesignTimeCellWidget;
        // the factory passes only cells here.
        _widget = (DesignTimeCellWidget) widget;
        _left = _widget.getLeft();
        _right = _widget.getRight();
        _top = _widget.getTop();
        _bottom = _widget.getBottom();
    }

    public IWidget copy() {
        return null;
    }

    public void draw(OutputTarget target) {
        _widget.draw(target);

        // Top and left move in by 1 so that the fill and the heavy outline sit inside the cell's
        // top and left gridlines. For a cell at left 40 and top 20, the highlight starts at (41,
        // 21), and getLeft and getTop then return those shifted values.
        _top = _widget.getTop() + 1;
        _bottom = _widget.getBottom();
        _left = _widget.getLeft() + 1;
        _right = _widget.getRight();

        // Draw Gridline.
        BorderStyle.drawDefaultBorder(target, _widget);

        target.setBackcolor(_backcolor);
        // The fill and the outline use the cached, inset bounds rather than the cell's own bounds.
        target.fillRect(_left, _top, _right, _bottom);

        target.setLineType(LINE_STYLE.HEAVY);
        target.setForecolor(Color.black);
        target.drawRect(_left, _top, _right, _bottom);
    }

    public IWidget hitTest(float x, float y) {
        // Returns whatever the cell returns rather than this decoration. _cursor is never changed,
        // so getMousePos stays at 8.
        return _widget.hitTest(x, y);
    }

    public IWidget overlapTest(Shape shape) {
        return null;
    }

    public float getBottom() {
        return _bottom;
    }

    public float getLeft() {
        return _left;
    }

    public float getLineWidth() {
        return _linewidth;
    }

    public int getMousePos() {
        return _cursor;
    }

    public float getRight() {
        return _right;
    }

    public float getTop() {
        return _top;
    }

    public void setBackColor(Color c) {
        // do nothing.
    }

    /**
     * Each setter writes both the cached bound and the cell; the next draw recomputes the cache
     * from the cell.
     */
    public void setBottom(float bottom) {
        _bottom = bottom;
        _widget.setBottom(bottom);
    }

    public void setForeColor(Color c) {
        _forecolor = c;
    }

    public void setLeft(float left) {
        _left = left;
        _widget.setLeft(left);
    }

    public void setLineWidth(float linewidth) {
        _linewidth = linewidth;
    }

    public void setRight(float right) {
        _right = right;
        _widget.setRight(right);
    }

    public void setTop(float top) {
        _top = top;
        _widget.setTop(top);
    }
}
