/*
 * Rebuilds a key event from the source event's component, id, time, extended modifiers, key code,
 * char and location, and adds the editor context so handlers reach the page.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.event.KeyEvent;

/**
 * A key event of the draw pad together with the document it belongs to.
 */
@Copyright("panda")
public class DesignKeyEvent extends KeyEvent
{
    private EditorContext _context = null;

    public DesignKeyEvent(EditorContext context, KeyEvent e)
    {
        super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e
            .getKeyCode(), e.getKeyChar(), e.getKeyLocation());
        _context = context;
    }

    public EditorContext getContext()
    {
        return _context;
    }

    public DesignTimePageWidget getPage()
    {
        // The page comes from the context on each call.
        return _context.getPage();
    }
}
