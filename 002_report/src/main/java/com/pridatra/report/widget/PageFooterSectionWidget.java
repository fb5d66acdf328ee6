/*
 * The page footer section, created with the fixed name "PageFooter", with a copy that duplicates
 * its bounds, page, index, visibility and child list.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.IDPrefix;

import java.util.ArrayList;

@IDPrefix("PageFooter")
@Copyright("Panda")
public class PageFooterSectionWidget extends AbstractSectionWidget {
	public PageFooterSectionWidget() {
		super("PageFooter");
	}

  /**
   * @return com.pridatra.report.widget.IWidget
   */
  @Override
  public IWidget copy() {
    PageFooterSectionWidget footer = new PageFooterSectionWidget();
    footer._bottom = _bottom;
    footer._left = _left;
    // A new list is made, but it holds the same child widgets; the page reference is shared as
    // well, not copied.
    footer._lstWidgets = new ArrayList<ISeriableWidget>(_lstWidgets);
    footer._page = _page;
    footer._right = _right;
    footer._sectionIndex = _sectionIndex;
    footer._top = _top;
    footer._visible = _visible;
    return footer;
  }
}
