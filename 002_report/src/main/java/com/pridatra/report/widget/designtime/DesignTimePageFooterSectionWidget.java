/*
 * Design-time page footer section: it is labelled with the localized section.pagefooter text,
 * reports PageFooterSectionWidget as its core class and overrides setID with an empty body.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.PageFooterSectionWidget;

@Designer(value = "com.pridatra.report.controller.PageFooterSectionController")
@IDPrefix(value = "PageFooter")
@Copyright(value = "Panda")
public class DesignTimePageFooterSectionWidget extends AbstractDesignTimeSectionWidget {
	public DesignTimePageFooterSectionWidget() {
		super(Constants.getString("section.pagefooter"));
	}

	@Override
	public String getCoreClassName() {
		// Gives the fully qualified class name of the page footer widget.
		return PageFooterSectionWidget.class.getName();
	}

	// The page footer keeps its ID; changes are ignored.
	@Override
	public void setID(String id) {
	}

}
