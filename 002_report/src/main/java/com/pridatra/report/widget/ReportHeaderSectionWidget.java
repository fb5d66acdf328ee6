/*
 * Report header section. The base class gets the name "ReportHeader", and copy makes a fresh
 * instance holding the same bounds, page, section index and visibility.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.IDPrefix;

import java.util.ArrayList;

@IDPrefix("ReportHeader")
@Copyright("panda")
public class ReportHeaderSectionWidget extends AbstractSectionWidget {
	
	public ReportHeaderSectionWidget() {
		super("ReportHeader");
	}

	public IWidget copy() {
		ReportHeaderSectionWidget reportHeader = new ReportHeaderSectionWidget();
		reportHeader._bottom = this._bottom;
		reportHeader._left = this._left;
		// The new list holds the same child widgets. Adding to or removing from one section's list
		// leaves the other alone, but the children are shared.
		reportHeader._lstWidgets = new ArrayList<ISeriableWidget>(this._lstWidgets);
		reportHeader._page = this._page;
		reportHeader._right = this._right;
		reportHeader._sectionIndex = this._sectionIndex;
		reportHeader._top = this._top;
		reportHeader._visible = this._visible;
		return reportHeader;
	}

}
