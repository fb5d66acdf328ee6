/*
 * Design-time group header section whose core class is GroupHeaderSectionWidget. Default
 * construction labels a header with the localized section.groupheader text plus a running number.
 * That number comes from this class's own counter, which is separate from the footer counter. The
 * header also holds a data field string, exposed with a STRING type constraint.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.GroupHeaderSectionWidget;

@Designer(value = "com.pridatra.report.controller.GroupHeaderSectionController")
@IDPrefix(value = "section.groupheader")
@Copyright(value = "Panda")
public class DesignTimeGroupHeaderSectionWidget extends AbstractDesignTimeSectionWidget {

	private static int groupCount = 1;
	/**
	 * Starts empty; setDataField stores the value as given and makes no undo record.
	 */
	private String _dataField = "";

	public DesignTimeGroupHeaderSectionWidget() {
		// The post-increment uses the current count for this header, then advances it for the next
		// one.
		super(Constants.getString("section.groupheader") + String.valueOf(groupCount++));
	}

	public DesignTimeGroupHeaderSectionWidget(String groupID) {
		super(groupID);
	}

	@Override
	public String getCoreClassName() {
		return GroupHeaderSectionWidget.class.getName();
	}

	@TypeConstraint(value = FieldType.STRING)
	public String getDataField() {
		return _dataField;
	}

	public void setDataField(String _dataField) {
		this._dataField = _dataField;
	}

}
