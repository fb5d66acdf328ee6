/*
 * Chooses the GUI decoration for a widget by its runtime type: lines get endpoint handles,
 * design-time cells get a filled selection, and every other widget gets the eight-handle border. A
 * second method supplies the decoration that is always present, which only a design-time page has.
 */
package com.pridatra.report.guidecoration;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.LineWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

@Copyright("Panda")
public class DecorationFactory {
    private DecorationFactory() {
        // do nothing.
    }

    public static final IDecorator createDecoration(IWidget widget) {
        // The LineWidget check runs first, so it decides the case for any widget that would pass
        // more than one test.
        if (widget instanceof LineWidget) {
            return new LineBorderDecoration((LineWidget) widget);
        } else if (widget instanceof DesignTimeCellWidget) {
            return new SelectionDecoration(widget);
        } else {
            return new BasicBorderDecoration(widget);
        }
    }

    /**
     * Returns a PageDecoration for a design-time page and null for every other widget, section
     * widgets included.
     */
    public static final IWidget createDefaultDecoration(IWidget widget) {
        if (widget instanceof DesignTimePageWidget) {
            return new PageDecoration((DesignTimePageWidget) widget);
        } else if (widget instanceof AbstractSectionWidget) {
            return null;
        }
        return null;
    }
}
