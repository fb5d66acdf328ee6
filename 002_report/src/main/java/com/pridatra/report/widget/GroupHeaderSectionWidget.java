/*
 * A group header section named from the "section.groupheader" text plus a running number, which
 * also holds a data field name.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;

@IDPrefix("GroupHeader")
@Copyright("Panda")
public class GroupHeaderSectionWidget extends AbstractSectionWidget {
	/**
	 * This counter is separate from the group footer's, so the first header and the first footer
	 * both get the suffix 1.
	 */
	private static int groupCount = 1;
	private String _dataField = "";

	public GroupHeaderSectionWidget() {
		super(Constants.getString("section.groupheader")
				+ String.valueOf(groupCount++));
	}

	@TypeConstraint(FieldType.STRING)
	public String getDataField() {
		return _dataField;
	}

	public void setDataField(String dataField) {
		_dataField = dataField;
	}
}
