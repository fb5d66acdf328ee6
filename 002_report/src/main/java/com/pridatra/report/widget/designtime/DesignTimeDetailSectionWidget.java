/*
 * Design-time detail section: it passes the localized section.detail text to the section base
 * class, reports DetailSectionWidget as its core class and names its controller through @Designer.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.DetailSectionWidget;

@Designer(value = "com.pridatra.report.controller.DetailSectionController")
@IDPrefix(value = "Detail")
@Copyright(value = "Panda")
public class DesignTimeDetailSectionWidget extends AbstractDesignTimeSectionWidget {
	public DesignTimeDetailSectionWidget() {
		super(Constants.getString("section.detail"));
	}

	@Override
	public String getCoreClassName() {
		return DetailSectionWidget.class.getName();
	}
}
