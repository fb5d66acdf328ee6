/*
 * Writes a row widget as a row element whose start tag holds its bounds and row index, with an
 * empty body and a matching end tag. canHandle selects it for RowWidget instances.
 */
package com.pridatra.report.serialize;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.RowWidget;

@Copyright(value = "panda")
public class RowSerializer extends AbstractSerializer {

	public boolean canHandle(ISeriableWidget widget) {
		if (widget instanceof RowWidget)
			return true;
		return false;
	}

	public String generateBody(ISeriableWidget widget) {
		return "";
	}

	public String generateEndTag(ISeriableWidget widget) {
		return "</row>";
	}

	/**
	 * Needs a RowWidget, so canHandle should be checked first; any other widget throws
	 * ClassCastException.
	 */
	public String generateStartTag(ISeriableWidget widget) {
		RowWidget row = (RowWidget) widget;
		StringBuilder sb = new StringBuilder();
		sb.append("<row ");
		appendAttribute(sb, "left", row.getLeft());
		appendAttribute(sb, "right", row.getRight());
		appendAttribute(sb, "top", row.getTop());
		appendAttribute(sb, "bottom", row.getBottom());
		appendAttribute(sb, "rowindex", row.getRowIndex());
		sb.append(">");
		return sb.toString();
	}

}
