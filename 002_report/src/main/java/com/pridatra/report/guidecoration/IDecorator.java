package com.pridatra.report.guidecoration;

import com.pridatra.report.widget.IWidget;

/**
 * A widget that wraps another and reports which handle the last hitTest found.
 */
public interface IDecorator extends IWidget {
    /*
     * Just returns a proper cursor to display which interact with the hitTest
     * method.
     */

    int getMousePos();
}
