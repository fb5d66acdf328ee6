/*
 * Wraps a widget so that, after the widget draws itself, eight small square handles are painted at
 * its corners and at the midpoints of its edges, and a mouse point can be tested against those
 * handles. The handle squares are rebuilt from the widget's current bounds on every draw and every
 * hit test, so they follow the widget when it moves or resizes. hitTest records which handle was
 * hit in _cursor, and getMousePos reports that value. The bound setters write both the cached
 * field and the wrapped widget.
 */
package com.pridatra.report.guidecoration;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.widget.IWidget;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

@Designer("com.pridatra.report.controller.NullController")
@Copyright("Panda")
public class BasicBorderDecoration implements IDecorator {
    /**
     * Side length of each handle square. The square is centred on its anchor point, so it reaches
     * RECT_WIDTH / 2 = 5 units each way.
     */
    protected static final float RECT_WIDTH = 10;

    /**
     * Both colours are passed to the target before the handles are filled. setForeColor can
     * replace the foreground, while setBackColor leaves the background black.
     */
    protected Color _forecolor = Color.BLACK;

    protected Color _backcolor = Color.BLACK;

    /**
     * Cached bounds stay at -1 until the constructor copies them from the widget. They are
     * overwritten from the widget before each draw and each hit test.
     */
    protected float _left = -1;

    protected float _right = -1;

    protected float _top = -1;

    protected float _linewidth = 1;

    // 0..7 index the selection handle under the mouse, 8 means none.
    protected int _cursor = 8;

    protected float _bottom = -1;

    private IWidget _widget = null;

    public BasicBorderDecoration(IWidget widget) {
        _widget = widget;
        _left = _widget.getLeft();
        _right = _widget.getRight();
        _top = _widget.getTop();
        _bottom = _widget.getBottom();
    }

    public IWidget copy() {
        return null;
    }

    /**
     * Builds the eight handle squares from bounds read fresh from the widget: 0 top-left, 1
     * bottom-left, 2 top-right, 3 bottom-right, 4 top-middle, 5 bottom-middle, 6 left-middle, 7
     * right-middle. For left 100, right 200, top 50 and bottom 80, handle 4 is centred at (150,
     * 50) and spans x 145..155 and y 45..55.
     */
    private Rectangle2D.Float[] createSelection() {
        Rectangle2D.Float[] rect = new Rectangle2D.Float[8];

        refreshPosition();

        rect[0] = new Rectangle2D.Float(_left - (RECT_WIDTH / 2),
                _top - (RECT_WIDTH / 2), RECT_WIDTH, RECT_WIDTH);
        rect[1] = new Rectangle2D.Float(_left - (RECT_WIDTH / 2), _bottom
                - (RECT_WIDTH / 2), RECT_WIDTH, RECT_WIDTH);
        rect[2] = new Rectangle2D.Float(_right - (RECT_WIDTH / 2),
                _top - (RECT_WIDTH / 2), RECT_WIDTH, RECT_WIDTH);
        rect[3] = new Rectangle2D.Float(_right - (RECT_WIDTH / 2), _bottom
                - (RECT_WIDTH / 2), RECT_WIDTH, RECT_WIDTH);
        rect[4] = new Rectangle2D.Float((_left + _right) / 2
                - (RECT_WIDTH / 2), _top - (RECT_WIDTH / 2), RECT_WIDTH,
                RECT_WIDTH);
        rect[5] = new Rectangle2D.Float((_left + _right) / 2
                - (RECT_WIDTH / 2), _bottom - (RECT_WIDTH / 2), RECT_WIDTH,
                RECT_WIDTH);
        rect[6] = new Rectangle2D.Float(_left - (RECT_WIDTH / 2),
                (_top + _bottom) / 2 - (RECT_WIDTH / 2), RECT_WIDTH,
                RECT_WIDTH);
        rect[7] = new Rectangle2D.Float(_right - (RECT_WIDTH / 2),
                (_top + _bottom) / 2 - (RECT_WIDTH / 2), RECT_WIDTH,
                RECT_WIDTH);

        return rect;
    }

    public void draw(OutputTarget target) {
        IWidget widget = _widget;

        // The widget is drawn first so that the handles are painted on top of it.
        widget.draw(target);

        _top = widget.getTop();
        _bottom = widget.getBottom();
        _left = widget.getLeft();
        _right = widget.getRight();

        Rectangle2D.Float[] rect = createSelection();

        target.setForecolor(_forecolor);
        target.setBackcolor(_backcolor);

        for (Rectangle2D.Float currentrect : rect) {
            // fillRect is given the opposite corner (x + width, y + height) rather than a width
            // and height.
            target.fillRect(currentrect.x, currentrect.y, currentrect.x
                    + currentrect.width, currentrect.y + currentrect.height);
        }

    }

    /**
     * Returns this decoration if the point lies inside a handle, and null otherwise. The first
     * matching handle wins, so when the widget is small enough for handles to overlap, the lower
     * index is reported.
     */
    public IWidget hitTest(float x, float y) {
        Rectangle2D.Float[] rect = createSelection();
        int index = 0;

        // Reset before the search so that a miss leaves getMousePos at 8 instead of the last hit.
        _cursor = 8;

        for (Rectangle2D.Float currentrect : rect) {
            if (currentrect.contains(x, y)) {
                _cursor = index;

                return this;
            }

            index++;
        }

        return null;
    }

    public IWidget overlapTest(Shape shape) {
        return null;
    }

    private void refreshPosition() {
        _left = _widget.getLeft();
        _right = _widget.getRight();
        _top = _widget.getTop();
        _bottom = _widget.getBottom();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#getBottom()
     */
    public float getBottom() {
        return _bottom;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#getLeft()
     */
    public float getLeft() {
        return _left;
    }

    public float getLineWidth() {
        return _linewidth;
    }

    public int getMousePos() {
        return _cursor;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#getRight()
     */
    public float getRight() {
        return _right;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#getTop()
     */
    public float getTop() {
        return _top;
    }

    public void setBackColor(Color c) {
        // do nothing.
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setBottom(float)
     */
    public void setBottom(float bottom) {
        // Each setter updates both the cached bound and the wrapped widget, so the two agree until
        // the next refresh.
        _bottom = bottom;
        _widget.setBottom(bottom);
    }

    public void setForeColor(Color c) {
        _forecolor = c;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setLeft(float)
     */
    public void setLeft(float left) {
        _left = left;
        _widget.setLeft(left);
    }

    public void setLineWidth(float linewidth) {
        _linewidth = linewidth;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setRight(float)
     */
    public void setRight(float right) {
        _right = right;
        _widget.setRight(right);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setTop(float)
     */
    public void setTop(float top) {
        _top = top;
        _widget.setTop(top);
    }
}
