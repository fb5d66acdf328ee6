/*
 * Design-time group footer section whose core class is GroupFooterSectionWidget. The no-argument
 * constructor numbers each new footer from a class-wide counter; the other constructor uses the
 * group ID it is given and leaves the counter untouched.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.GroupFooterSectionWidget;

@Designer(value = "com.pridatra.report.controller.GroupFooterSectionController")
@IDPrefix(value = "section.groupfooter")
@Copyright(value = "Panda")
public class DesignTimeGroupFooterSectionWidget extends AbstractDesignTimeSectionWidget {

	/**
	 * Shared by all footers and never reset: the first default footer gets suffix 1, the second 2,
	 * and so on.
	 */
	private static int groupCount = 1;

	public DesignTimeGroupFooterSectionWidget() {
		super(Constants.getString("section.groupfooter") + String.valueOf(groupCount++));
	}

	public DesignTimeGroupFooterSectionWidget(String groupID) {
		super(groupID);
	}

	@Override
	public String getCoreClassName() {
		return GroupFooterSectionWidget.class.getName();
	}
}
