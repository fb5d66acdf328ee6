package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.event.MouseEvent;

/**
 * A mouse event of the draw pad in report coordinates: getX/getY are relative
 * to the section under the mouse, getAbsoluteX/Y to the page.
 */
@Copyright("panda")
public class DesignMouseEvent extends MouseEvent
{
    private EditorContext _context = null;
    private AbstractDesignTimeSectionWidget _section = null;
    private int _absoluteX = 0;
    private int _absoluteY = 0;
    private int _originalX = 0;
    private int _originalY = 0;

    /**
     * x and y are the section-relative coordinates handed to MouseEvent; e supplies everything
     * else.
     */
    public DesignMouseEvent(EditorContext context, MouseEvent e, int x, int y,
        float zoomRate)
    {
        super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), x, y,
            e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e
                .isPopupTrigger(), e.getButton());
        _context = context;
        // The unconverted point, in zoomed pad pixels.
        _originalX = e.getX();
        _originalY = e.getY();
        // the page is drawn behind the row headers and the column headers
        _absoluteX = (int) ((e.getX() - (int) (Constants.SIDEBAR_WIDTH * zoomRate)) / zoomRate);
        _absoluteY = (int) ((e.getY() - (int) (Constants.HEADER_HEIGHT * zoomRate)) / zoomRate);
        // also makes it the page's current section, which hitTest relies on
        _section = getPage().getSection(_absoluteX, _absoluteY);
    }

    public int getAbsoluteX()
    {
        return _absoluteX;
    }

    public int getAbsoluteY()
    {
        return _absoluteY;
    }

    public int getOriginalX()
    {
        return _originalX;
    }

    public int getOriginalY()
    {
        return _originalY;
    }

    public AbstractDesignTimeSectionWidget getSection()
    {
        return _section;
    }

    public DesignTimePageWidget getPage()
    {
        return _context.getPage();
    }

    public EditorContext getContext()
    {
        return _context;
    }

    public DrawPad getDrawPad()
    {
        return _context.getDrawPad();
    }
}
