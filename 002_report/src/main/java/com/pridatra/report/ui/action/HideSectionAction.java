package com.pridatra.report.ui.action;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

/**
 * Hides the section passed as the invoking widget and redraws the pad; no undo step is committed.
 */
public class HideSectionAction implements IUIAction {

  @Override
  public void doAction(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    // The invoking widget, not the section argument, is cast and hidden, so the cast fails if the
    // invoking widget is not a section.
    AbstractDesignTimeSectionWidget curSection = (AbstractDesignTimeSectionWidget) invokeWidget;
    curSection.setVisible(false);
    context.getDrawPad().drawAll();
    // repaint(50L) asks Swing to repaint within 50 milliseconds, after drawAll.
    context.getDrawPad().repaint(50L);

  }

  @Override
  public boolean executable(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    return true;
  }

}
