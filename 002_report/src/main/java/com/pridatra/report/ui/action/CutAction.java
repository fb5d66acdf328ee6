/*
 * Puts the invoking widget on the shared clipboard with the CUT tag, using the same row and
 * non-row handling as copying. Only the clipboard changes in this method.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.Clipboard;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

@Copyright("panda")
public class CutAction<T extends IWidget> implements IUIAction<T> {

  @Override
  public void doAction(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final T invokeWidget) {
    // Clearing first leaves only this entry on the clipboard.
    Clipboard.clearClipBoard();
    if (invokeWidget instanceof RowWidget) {
      // For a row, the stored value is its section's cell set at the row's index.
      AbstractDesignTimeSectionWidget widgetSection = (AbstractDesignTimeSectionWidget) ((RowWidget) invokeWidget)
          .getSection();
      Clipboard.store(Clipboard.ClipBoardAction.CUT, widgetSection
          .getRowCellSet(((RowWidget) invokeWidget).getRowIndex()));
    } else {
      // Other widgets are stored as the result of their copy().
      Clipboard.store(Clipboard.ClipBoardAction.CUT, invokeWidget.copy());
    }

  }

  @Override
  public boolean executable(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final T invokeWidget) {
    return true;
  }

}
