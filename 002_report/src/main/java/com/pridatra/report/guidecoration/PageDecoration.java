/*
 * Paints the design-time frame around a page: a row of labelled column headers across the top and,
 * for each section, a sidebar of numbered row headers with horizontal and vertical gridlines.
 * Column widths come from the page widget and row heights from the section passed in. Each header
 * or gridline is placed by adding those sizes up from the left or top edge. The decoration's bound
 * fields are only stored and returned and are never read by the drawing, and hitTest never reports
 * a hit.
 */
package com.pridatra.report.guidecoration;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Color;
import java.awt.Shape;

@Designer("com.pridatra.report.controller.NullController")
@Copyright("Panda")
public class PageDecoration implements IWidget {
    private DesignTimePageWidget _widget = null;

    private float _top = -1;

    private float _right = -1;

    private float _left = -1;

    private float _bottom = -1;

    /**
     * One font is shared by every instance for all header text.
     */
    private static final FontInfo headerFontInfo = new FontInfo("Monospaced",
            12.0f, false, false, false, false);

    public PageDecoration(DesignTimePageWidget widget) {
        _widget = widget;
    }

    public IWidget copy() {
        return null;
    }

    public void draw(OutputTarget target) {
        // the row header column is 40 wide, the column header row 20 high
        float prevX = Constants.SIDEBAR_WIDTH;

        target.setFont(headerFontInfo);

        // Each header cell spans from the running x to x plus the column width. With widths 50 and
        // 80, the first cell covers SIDEBAR_WIDTH..SIDEBAR_WIDTH+50 and the second covers
        // SIDEBAR_WIDTH+50..SIDEBAR_WIDTH+130.
        for (int i = 0; i < _widget.getColumnCount(); i++) {
            float width = _widget.getColumnWidth(i);

            // A selected column gets the SELECTED_HEADER fill, so the selection shows in its
            // header.
            if (_widget.getColumn(i).isSelected()) {
                target.setBackcolor(Constants.SELECTED_HEADER);
            }
            else {
                target.setBackcolor(Constants.HEADER_BACKGROUND);
            }

            target.fillRect(prevX, 0, prevX + width, Constants.HEADER_HEIGHT);

            target.setForecolor(Constants.HEADER_FOREGROUND);

            target.drawText(Utilities.convertIndexToHeader(i), prevX, 0,
                    prevX + width, Constants.HEADER_HEIGHT,
                    HORIZONTAL_ALIGN.CENTER, VERTICAL_ALIGN.MIDDLE, true);

            target.drawRect(prevX, 0, prevX + width, Constants.HEADER_HEIGHT);

            prevX += width;
        }
    }

    /**
     * Draws the row sidebar and gridlines for one section, numbering its rows from 1 within that
     * section. The background is set to gray only once, so the corner box and every row header
     * share that fill.
     */
    public void drawSection(OutputTarget target,
            AbstractDesignTimeSectionWidget section,
            AbstractDesignTimeSectionWidget currentSection) {
        float prevY = 0;

        target.setFont(headerFontInfo);
        target.setBackcolor(Color.gray);

        target.fillRect(0, 0, Constants.SIDEBAR_WIDTH, Constants.HEADER_HEIGHT);

        // Draws the top border of the section across the sidebar and the full page width; the row
        // loop then adds one line under each row.
        target.drawLine(0, prevY, Constants.SIDEBAR_WIDTH + _widget.getWidth(), prevY);

        for (int i = 0; i < section.getRowCount(); i++) {
            float height = section.getRowHeight(i);

            target.fillRect(0, prevY, Constants.SIDEBAR_WIDTH, prevY + height);

            target.setForecolor(Constants.HEADER_FOREGROUND);

            target.drawText(String.valueOf(i + 1), 0, prevY,
                    Constants.SIDEBAR_WIDTH, prevY + height,
                    HORIZONTAL_ALIGN.CENTER, VERTICAL_ALIGN.MIDDLE, true);

            target.drawRect(0, prevY, Constants.SIDEBAR_WIDTH, prevY + height);

            // The line style and colour are set after the row label, so each gridline is drawn in
            // GRIDLINE_COLOR, and the next row's text switches back to HEADER_FOREGROUND.
            target.setLineType(LINE_STYLE.LINE);
            target.setForecolor(Constants.GRIDLINE_COLOR);
            target.drawLine(0, prevY + height, Constants.SIDEBAR_WIDTH + _widget.getWidth(),
                    prevY + height);

            prevY += height;
        }

        // The vertical gridlines use the same running x from SIDEBAR_WIDTH as the column headers,
        // so they line up with the header cell edges.
        float prevX = Constants.SIDEBAR_WIDTH;

        target.setForecolor(Constants.GRIDLINE_COLOR);

        for (int i = 0; i < _widget.getColumnCount(); i++) {
            float width = _widget.getColumnWidth(i);

            // A rectangle whose left and right x are equal collapses to a vertical line at the
            // column's right edge, running the full height of the section.
            target.drawRect(prevX + width, 0, prevX + width, section.getHeight());
            prevX += width;
        }

    }

    public IWidget hitTest(float x, float y) {
        return null;
    }

    public IWidget overlapTest(Shape shape) {
        return null;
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

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setBackColor(java.awt.Color)
     */
    public void setBackColor(Color c) {
        // do nothing.
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setBottom(float)
     */
    public void setBottom(float bottom) {
        _bottom = bottom;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setForeColor(java.awt.Color)
     */
    public void setForeColor(Color c) {
        // do nothing.
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setLeft(float)
     */
    public void setLeft(float left) {
        _left = left;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setRight(float)
     */
    public void setRight(float right) {
        _right = right;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.pridatra.report.widget.IWidget#setTop(float)
     */
    public void setTop(float top) {
        _top = top;
    }
}
