/*
 * Design-time report header section: labelled with the localized "section.reportheader" string,
 * uses the ReportHeader ID prefix and reports ReportHeaderSectionWidget as its core class; setID
 * discards any ID passed to it.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.ReportHeaderSectionWidget;

@Designer("com.pridatra.report.controller.ReportHeaderSectionController")
@IDPrefix("ReportHeader")
@Copyright("Panda")
 public class DesignTimeReportHeaderSectionWidget extends AbstractDesignTimeSectionWidget 
{
	public DesignTimeReportHeaderSectionWidget()
	{
		super(Constants.getString("section.reportheader") );
	}

	public void setID(String id) {
	}
	
	public String getCoreClassName()
	{
		return ReportHeaderSectionWidget.class.getName();
	}
}
