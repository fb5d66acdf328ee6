package com.pridatra.report.serialize;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.ISeriableWidget;

@Copyright(value = "panda")
public class ColumnSerializer extends AbstractSerializer {

	public boolean canHandle(ISeriableWidget widget) {
		if (widget instanceof ColumnWidget)
			return true;
		return false;
	}

	public String generateBody(ISeriableWidget widget) {
		return "";
	}

	public String generateEndTag(ISeriableWidget widget) {
		return "</column>";
	}

	public String generateStartTag(ISeriableWidget widget) {
		ColumnWidget row = (ColumnWidget) widget;
		StringBuilder sb = new StringBuilder();
		sb.append("<column ");
		appendAttribute(sb, "left", row.getLeft());
		appendAttribute(sb, "right", row.getRight());
		appendAttribute(sb, "top", row.getTop());
		appendAttribute(sb, "bottom", row.getBottom());
		appendAttribute(sb, "columnindex", row.getColumnIndex());
		sb.append(">");
		return sb.toString();
	}

}
