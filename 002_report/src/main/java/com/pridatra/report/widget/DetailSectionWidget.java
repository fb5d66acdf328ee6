/*
 * The report's detail section, created with the fixed name "Detail", with a copy that duplicates
 * its bounds, page, index, visibility and child list.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.IDPrefix;

import java.util.ArrayList;

@Designer("com.pridatra.report.controller.DetailSectionController")
@IDPrefix("Detail")
@Copyright("Panda")
public class DetailSectionWidget extends AbstractSectionWidget {

	public DetailSectionWidget() {
		super("Detail");
	}

  /**
   * @return com.pridatra.report.widget.IWidget
   */
  @Override
  public IWidget copy() {
    DetailSectionWidget detail = new DetailSectionWidget();
    detail._bottom = _bottom;
    detail._left = _left;
    // Only the list is new; the copy holds the same child widget objects, so editing a child
    // changes it in both sections.
    detail._lstWidgets = new ArrayList<ISeriableWidget>(_lstWidgets);
    detail._page = _page;
    detail._right = _right;
    detail._sectionIndex = _sectionIndex;
    detail._top = _top;
    detail._visible = _visible;
    return detail;
  }
}
