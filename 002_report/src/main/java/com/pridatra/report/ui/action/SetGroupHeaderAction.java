/*
 * Opens the group section editor for a group header section and places it relative to the document
 * window.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.GroupSectionEditor;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;

@Copyright("panda")
public class SetGroupHeaderAction implements IUIAction {

	@Override
	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		DesignTimeGroupHeaderSectionWidget groupHeader = null;
		GroupSectionEditor editor = null;
		// The cast relies on executable, which accepts only group header sections; doAction does
		// not check again.
		groupHeader = (DesignTimeGroupHeaderSectionWidget) invokeWidget;
		editor = new GroupSectionEditor(groupHeader);
		// Unlike the cell format editor, which passes null and so is centred on the screen, this
		// editor is placed relative to the document window.
		editor.setLocationRelativeTo(context.getDocumentWindow());
		editor.setVisible(true);
	}

	@Override
	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		if (invokeWidget instanceof DesignTimeGroupHeaderSectionWidget) {
			return true;
		}
		return false;
	}

}
