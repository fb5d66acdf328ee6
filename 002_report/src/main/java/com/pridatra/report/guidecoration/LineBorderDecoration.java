/*
 * Specialises the border decoration for lines by showing only two handles, at the top-left and
 * bottom-right points of the bounding box. These keep indices 0 and 3 from the eight-handle
 * layout. Drawing and hit testing repeat the parent's steps but use this class's own handle
 * builder and skip the empty slots.
 */
package com.pridatra.report.guidecoration;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.LineWidget;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

@Designer("com.pridatra.report.controller.NullController")
@Copyright("Panda")
public class LineBorderDecoration extends BasicBorderDecoration {
    private LineWidget _line = null;

    public LineBorderDecoration(LineWidget line) {
        super(line);
        _line = line;
        _left = _line.getLeft();
        _right = _line.getRight();
        _top = _line.getTop();
        _bottom = _line.getBottom();
    }

    public IWidget copy() {
        return null;
    }

    /**
     * This builder is private, so it does not replace the parent's builder: the parent's draw and
     * hitTest still use eight handles, and only this class's methods use this one. Slots other
     * than 0 and 3 stay null. Unlike the parent's builder, it does not reread the bounds, so
     * hitTest uses the bounds cached by the last draw or setter.
     */
    private Rectangle2D.Float[] createSelection() {
        Rectangle2D.Float[] rect = new Rectangle2D.Float[8];

        rect[0] = new Rectangle2D.Float(_left - (RECT_WIDTH / 2),
                _top - (RECT_WIDTH / 2), RECT_WIDTH, RECT_WIDTH);
        rect[3] = new Rectangle2D.Float(_right - (RECT_WIDTH / 2), _bottom
                - (RECT_WIDTH / 2), RECT_WIDTH, RECT_WIDTH);

        return rect;
    }

    public void draw(OutputTarget target) {
        // draw line .
        IWidget line = _line;

        line.draw(target);
        // draw corners.
        _top = line.getTop();
        _bottom = line.getBottom();
        _left = line.getLeft();
        _right = line.getRight();

        Rectangle2D.Float[] rect = createSelection();

        target.setForecolor(_forecolor);
        target.setBackcolor(_backcolor);

        for (Rectangle2D.Float currentrect : rect) {
            // The null slots stand for the handles a line does not have.
            if (currentrect != null) {
                target.fillRect(currentrect.x, currentrect.y, currentrect.x
                        + currentrect.width, currentrect.y + currentrect.height);
            }
        }
    }

    public IWidget hitTest(float x, float y) {
        Rectangle2D.Float[] rect = createSelection();
        int index = 0;

        _cursor = 8;

        // The index still advances past null slots, so a hit reports 0 or 3 and matches the
        // parent's numbering.
        for (Rectangle2D.Float currentrect : rect) {
            if (currentrect == null) {
                index++;

                continue;
            } else {
                if (currentrect.contains(x, y)) {
                    _cursor = index;

                    return this;
                }

                index++;
            }
        }

        return null;
    }

    public IWidget overlapTest(Shape shape) {
        return null;
    }
}
