/*
 * Static holder of one widget and whether it was copied or cut, so every caller sees the same
 * entry. store replaces both values at once and clearClipBoard resets both to null.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.widget.IWidget;

/**
 * The designer's clipboard: the widget copied or cut last, shared by all
 * document windows.
 */
@Copyright("panda")
public final class Clipboard
{
    public enum ClipBoardAction
    {
        COPY, CUT
    }

    private static IWidget _widget = null;

    private static ClipBoardAction _lastAction = null;

    private Clipboard()
    {
    }

    public static void store(ClipBoardAction action, IWidget widget)
    {
        _lastAction = action;
        _widget = widget;
    }

    public static void clearClipBoard()
    {
        _lastAction = null;
        _widget = null;
    }

    public static IWidget getWidget()
    {
        return _widget;
    }

    public static ClipBoardAction getLastActionType()
    {
        return _lastAction;
    }

    public static boolean isEmpty()
    {
        // Emptiness depends on the widget alone, not on the action.
        return _widget == null;
    }
}
