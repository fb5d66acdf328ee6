/*
 * Page header section. The base class gets the name "PageHeader", and copy builds a new instance
 * that carries over bounds, page, section index and visibility.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.IDPrefix;

import java.util.ArrayList;

@IDPrefix("PageHeader")
@Copyright("Panda")
public class PageHeaderSectionWidget extends AbstractSectionWidget {
	
	public PageHeaderSectionWidget() {
		super("PageHeader");
	}

	public IWidget copy() {
		PageHeaderSectionWidget pageHeader = new PageHeaderSectionWidget();
		pageHeader._bottom = this._bottom;
		pageHeader._left = this._left;
		// The list is new but holds the same child objects, so list edits on the copy stay
		// separate while the children are shared.
		pageHeader._lstWidgets = new ArrayList<ISeriableWidget>(this._lstWidgets);
		pageHeader._page = this._page;
		pageHeader._right = this._right;
		pageHeader._sectionIndex = this._sectionIndex;
		pageHeader._top = this._top;
		pageHeader._visible = this._visible;
		return pageHeader;
	}

}
