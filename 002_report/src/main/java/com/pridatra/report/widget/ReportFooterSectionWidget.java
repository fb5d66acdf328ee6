/*
 * Report footer section. The base class gets the name "ReportFooter", and copy rebuilds an
 * instance with the same bounds, page, section index and visibility.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.IDPrefix;

import java.util.ArrayList;

@IDPrefix("ReportFooter")
@Copyright("Panda")
public class ReportFooterSectionWidget extends AbstractSectionWidget {
			
	public ReportFooterSectionWidget() {
		super("ReportFooter");
	}

	public IWidget copy() {
		ReportFooterSectionWidget reportFooter = new ReportFooterSectionWidget();
		reportFooter._bottom = this._bottom;
		reportFooter._left = this._left;
		// Only the list is new. Its entries are the original's child widgets, so changing a child
		// affects both sections.
		reportFooter._lstWidgets = new ArrayList<ISeriableWidget>(this._lstWidgets);
		reportFooter._page = this._page;
		reportFooter._right = this._right;
		reportFooter._sectionIndex = this._sectionIndex;
		reportFooter._top = this._top;
		reportFooter._visible = this._visible;
		return reportFooter;
	}

}
