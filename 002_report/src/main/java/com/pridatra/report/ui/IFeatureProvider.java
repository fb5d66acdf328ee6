package com.pridatra.report.ui;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.IWidgetController;

/**
 * all the concrete state transfer command provider
 * interface
 */
public interface IFeatureProvider
{
    /**
     * Each implementation applies its own state change to the given controller.
     */
    void switchState(IWidgetController controller);

    void setContext(EditorContext context);
}
