/*
 * Removes a report group by deleting its header and footer sections together. It finds the
 * matching section by mirroring the clicked section's index across the first detail section. It
 * then renumbers and restacks the remaining sections and refreshes the page. Undo recording is
 * switched off during the edit and switched back on before the final commit.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeDetailSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupFooterSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.util.List;

public class DeleteGroupAction implements IUIAction {

  @Override
  public void doAction(AbstractDesignTimeSectionWidget section,
      EditorContext context, IWidget invokeWidget) {

    DesignTimePageWidget page = context.getPage();
    final List<AbstractDesignTimeSectionWidget> lstSections = page.getSections();
    int detailSectionIndex = 0;
    // The milestone comes before recording is disabled, and recording is re-enabled before the
    // final commit.
    context.getUndoManager().commitMilestone();
    context.getUndoManager().disableRecording();
    for (int i = 0; i < lstSections.size(); i++) {
      AbstractDesignTimeSectionWidget curSection = lstSections.get(i);
      if (curSection instanceof DesignTimeDetailSectionWidget) {
        // If the page has no detail section, the index stays at 0.
        detailSectionIndex = i;
        break;
      }
    }
    // header and footer of a group sit symmetrically around the detail section
    if (invokeWidget instanceof DesignTimeGroupHeaderSectionWidget) {
      DesignTimeGroupHeaderSectionWidget headerWidget = (DesignTimeGroupHeaderSectionWidget) invokeWidget;
      int headerIndex = headerWidget.getSectionIndex();
      // For example, with detail at index 3 and a header at index 2, the footer is found at 3 + (3
      // - 2) = 4.
      int footerIndex = detailSectionIndex
          + (detailSectionIndex - headerIndex);
      // The footer is removed first because it has the higher index, so removing it does not shift
      // the header's index.
      page.removeSection(footerIndex);
      page.removeSection(headerIndex);
    } else if (invokeWidget instanceof DesignTimeGroupFooterSectionWidget) {
      DesignTimeGroupFooterSectionWidget footerWidget = (DesignTimeGroupFooterSectionWidget) invokeWidget;
      int footerIndex = footerWidget.getSectionIndex();
      // For example, with detail at index 3 and a footer at index 5, the header is found at 3 - (5
      // - 3) = 1.
      int headerIndex = detailSectionIndex
          - (footerIndex - detailSectionIndex);
      page.removeSection(footerIndex);
      page.removeSection(headerIndex);
    }
    float lastBottom = 0f;
    for (int i = 0; i < lstSections.size(); i++) {
      AbstractDesignTimeSectionWidget curSection = lstSections.get(i);
      // Each remaining section gets its list position as its index and is moved up to follow the
      // one before it, keeping its height. For example, heights of 20 and 30 end up with spans
      // 0–20 and 20–50.
      curSection.setSectionIndex(i);
      float height = curSection.getBottom() - curSection.getTop();
      curSection.setTop(lastBottom);
      curSection.setBottom(curSection
          .getTop() + height);
      lastBottom = curSection.getBottom();
    }
    // The page height is recalculated after the sections are restacked.
    page.recalculateHeight();
    page.refreshWidgets();
    context.getUndoManager().enableRecording();
    context.getUndoManager().commitAction();
    context.getDrawPad().drawAll();
    context.getDrawPad().repaint(50L);
  }

  @Override
  public boolean executable(AbstractDesignTimeSectionWidget section,
      EditorContext context, IWidget invokeWidget) {
    return true;
  }

}
