/*
 * Opens a new DocumentWindow; the section, context and widget arguments are not used.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.DocumentWindow;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

public class CreateReportAction implements IUIAction {

  @Override
  public void doAction(AbstractDesignTimeSectionWidget section,
      EditorContext context, IWidget invokeWidget) {
    DocumentWindow docWindow = new DocumentWindow();
    docWindow.setVisible(true);
    docWindow.toFront();
    // init runs only after the window has been shown and brought to the front.
    docWindow.init();
  }

  @Override
  public boolean executable(AbstractDesignTimeSectionWidget section,
      EditorContext context, IWidget invokeWidget) {
    return true;
  }
}
