/*
 * Design-time report footer section: labelled with the localized "section.reportfooter" string,
 * uses the ReportFooter ID prefix and reports ReportFooterSectionWidget as its core class; setID
 * discards any ID passed to it.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.ReportFooterSectionWidget;

@Designer("com.pridatra.report.controller.ReportFooterSectionController")
@IDPrefix("ReportFooter")
@Copyright("Panda")
 public class DesignTimeReportFooterSectionWidget  extends AbstractDesignTimeSectionWidget {
	public DesignTimeReportFooterSectionWidget()
	{
		super(Constants.getString("section.reportfooter") );
	}

	public void setID(String id) {
	}
	
	public String getCoreClassName()
	{
		return ReportFooterSectionWidget.class.getName();
	}
}
