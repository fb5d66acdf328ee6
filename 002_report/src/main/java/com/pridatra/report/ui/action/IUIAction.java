/*
 * Contract for editor actions: ActionDispatcher calls executable first and calls doAction only
 * when it returns true.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

public interface IUIAction<T extends IWidget> {
  /**
   * Instances are shared between calls, since ActionDispatcher caches them.
   */
  public void doAction(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final T invokeWidget);

  public boolean executable(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final T invokeWidget);
}
