/*
 * Design-time page header section, labelled with the localized section.pageheader text and mapped
 * to PageHeaderSectionWidget as its core class. Its setID has an empty body, so ID changes have no
 * effect.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.widget.PageHeaderSectionWidget;

@Designer(value = "com.pridatra.report.controller.PageHeaderSectionController")
@IDPrefix(value = "PageHeader")
@Copyright(value = "Panda")
public class DesignTimePageHeaderSectionWidget extends AbstractDesignTimeSectionWidget {
	public DesignTimePageHeaderSectionWidget() {
		super(Constants.getString("section.pageheader"));
	}

	@Override
	public String getCoreClassName() {
		return PageHeaderSectionWidget.class.getName();
	}

	// The page header keeps its ID; changes are ignored.
	@Override
	public void setID(String id) {
	}

	@Override
	public void draw(final OutputTarget target) {
		// Adds nothing of its own; the output target goes straight to the base section's drawing.
		super.draw(target);
	}

}
