/*
 * Adds a group header and a group footer section around the page's detail section, giving each one
 * a free ID and five empty rows. Every section is then restacked from top to bottom, the page
 * height is recalculated and the draw pad is redrawn. The new sections take the detail section's
 * left and right edges, and the change is committed to the undo manager as one action after a
 * milestone.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeDetailSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupFooterSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;

import java.util.List;

public class InsertGroupAction implements IUIAction {

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		context.getUndoManager().commitMilestone();
		context.getUndoManager().disableRecording();
		List<AbstractDesignTimeSectionWidget> lstSections = context.getPage()
				.getSections();
		DesignTimeGroupHeaderSectionWidget groupHeader = new DesignTimeGroupHeaderSectionWidget();
		DesignTimeGroupFooterSectionWidget groupFooter = new DesignTimeGroupFooterSectionWidget();
		int detailSectionIndex = 0;
		groupHeader
				.setID(context.getPage().getFreeID(
						Utilities.getIDPrefix(groupHeader)));
		context.getPage().addIDToMap(groupHeader);
		groupFooter
				.setID(context.getPage().getFreeID(
						Utilities.getIDPrefix(groupFooter)));
		context.getPage().addIDToMap(groupFooter);
		// Finds the first detail section; if there is none, the index stays 0 and the group wraps
		// the first section instead.
		for (int i = 0; i < lstSections.size(); i++) {
			AbstractDesignTimeSectionWidget curSection = lstSections.get(i);
			if (curSection instanceof DesignTimeDetailSectionWidget) {
				detailSectionIndex = i;
				break;
			}
		}
		AbstractDesignTimeSectionWidget detailSection = lstSections
				.get(detailSectionIndex);
		groupHeader.setTop(detailSection.getTop());
		groupHeader.setLeft(detailSection.getLeft());
		groupHeader.setRight(detailSection.getRight());
		groupHeader.setPage(context.getPage());
		groupFooter.setTop(detailSection.getBottom());
		groupFooter.setLeft(detailSection.getLeft());
		groupFooter.setRight(detailSection.getRight());
		groupFooter.setPage(context.getPage());
		// Inserting the header moves the detail section up one index, so index plus 2 puts the
		// footer right after it: [page header, detail, page footer] becomes [page header, group
		// header, detail, group footer, page footer].
		lstSections.add(detailSectionIndex, groupHeader);
		lstSections.add(detailSectionIndex + 2, groupFooter);
		initSection(groupHeader);
		initSection(groupFooter);
		float lastBottom = 0f;
		// Renumbers the sections and stacks them from 0, each keeping its own height; heights of
		// 20, 30 and 50 give tops of 0, 20 and 50.
		for (int i = 0; i < lstSections.size(); i++) {
			AbstractDesignTimeSectionWidget curSection = lstSections.get(i);
			curSection.setSectionIndex(i);
			float height = curSection.getBottom() - curSection.getTop();
			curSection.setTop(lastBottom);
			curSection.setBottom(curSection.getTop() + height);
			lastBottom = curSection.getBottom();
		}
		context.getPage().recalculateHeight();
		context.getPage().refreshWidgets();
		context.getUndoManager().enableRecording();
		context.getUndoManager().commitAction();
		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50l);
	}

	private void initSection(AbstractDesignTimeSectionWidget section) {
		// Appends five rows, linking each back to this section, then lays out the cells and
		// initialises the section.
		for (int rowCount = 5; rowCount > 0; rowCount--) {
			section.appendRow().setSection(section);
		}
		section.fitCellPosition();
		section.init();
	}

	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		return true;
	}
}
