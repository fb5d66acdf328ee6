/*
 * Subclasses fix a step per axis; doAction looks up the widget's parent section on the page, takes
 * its bounds with min and max so swapped edges still work, and clamps the step so the widget stays
 * between 0 and the section's width and height. The shifted edges are recorded between an undo
 * milestone and commitAction, then the pad is redrawn. executable always returns true.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

/**
 * Moves the selected widget one step (Ctrl+arrow), never out of its section.
 */
@Copyright("panda")
public abstract class AbstractMoveAction implements IUIAction {

  private final float _stepX;
  private final float _stepY;

  protected AbstractMoveAction(final float stepX, final float stepY) {
    _stepX = stepX;
    _stepY = stepY;
  }

  @Override
  public void doAction(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    AbstractDesignTimeSectionWidget parentSec = context.getPage().getParentSection(
        (ISeriableWidget) invokeWidget);
    float left = Math.min(invokeWidget.getLeft(), invokeWidget.getRight());
    float right = Math.max(invokeWidget.getLeft(), invokeWidget.getRight());
    float top = Math.min(invokeWidget.getTop(), invokeWidget.getBottom());
    float bottom = Math.max(invokeWidget.getTop(), invokeWidget.getBottom());
    // Example: step -1 with left 0.5 gives max(-0.5, -1) = -0.5, so the widget stops at the edge;
    // step 1 with right equal to the width gives 0.
    float dx = Math.max(-left, Math.min(_stepX, parentSec.getWidth() - right));
    float dy = Math.max(-top, Math.min(_stepY, parentSec.getHeight() - bottom));
    if (dx == 0 && dy == 0) {
      return;
    }
    context.getUndoManager().commitMilestone();
    invokeWidget.setLeft(invokeWidget.getLeft() + dx);
    invokeWidget.setRight(invokeWidget.getRight() + dx);
    invokeWidget.setTop(invokeWidget.getTop() + dy);
    invokeWidget.setBottom(invokeWidget.getBottom() + dy);
    context.getUndoManager().commitAction();
    context.getDrawPad().drawAll();
    context.getDrawPad().repaint(50);
  }

  @Override
  public boolean executable(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    return true;
  }

}
