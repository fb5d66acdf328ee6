/*
 * Deletes the invoking widget from its parent section, or only clears its text when it is a
 * design-time cell, and then commits to the undo manager.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

public class DeleteAction implements IUIAction {

  @Override
  public void doAction(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    // The cast requires the widget to implement ISeriableWidget; the parent section is looked up
    // before anything is changed.
    AbstractDesignTimeSectionWidget parentSec = context.getPage().getParentSection(
        (ISeriableWidget) invokeWidget);
    // A cell is never removed; only its text is cleared.
    if (invokeWidget instanceof DesignTimeCellWidget) {
      ((DesignTimeCellWidget) invokeWidget).setText("");
    } else {
      parentSec.removeChild((ISeriableWidget) invokeWidget);
    }
    // This method commits to the undo manager but does not redraw the pad.
    context.getUndoManager().commitAction();
  }

  @Override
  public boolean executable(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    return true;
  }

}
