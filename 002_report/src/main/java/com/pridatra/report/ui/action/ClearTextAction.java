/*
 * Empties the text of each selected design-time cell and leaves every other property alone. It
 * then commits to the undo manager and redraws the pad.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.util.Iterator;

@Copyright("panda")
public class ClearTextAction implements IUIAction {

  @Override
  public void doAction(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    Iterator<IWidget> itr = null;
    if (invokeWidget instanceof MultiWidget) {
      itr = ((MultiWidget) invokeWidget).iterator();
    } else if (invokeWidget instanceof DesignTimeCellWidget) {
      // A single cell becomes a one-child MultiWidget, so the loop below serves both cases.
      MultiWidget multiW = new MultiWidget();
      multiW.addChild(invokeWidget);
      itr = multiW.iterator();
    }
    while (itr.hasNext()) {
      IWidget widget = itr.next();
      // Children that are not cells are passed over.
      if (widget instanceof DesignTimeCellWidget) {
        ((DesignTimeCellWidget) widget).setText("");
      }
    }
    context.getUndoManager().commitAction();
    context.getDrawPad().drawAll();
    // drawAll redraws the pad's contents first; repaint(50L) then asks Swing to repaint within 50
    // milliseconds.
    context.getDrawPad().repaint(50L);
  }

  @Override
  public boolean executable(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    // Only a cell or a MultiWidget is accepted, which ensures doAction always gets an iterator.
    if (invokeWidget instanceof DesignTimeCellWidget) {
      return true;
    }
    if (invokeWidget instanceof MultiWidget) {
      return true;
    }
    return false;
  }

}
