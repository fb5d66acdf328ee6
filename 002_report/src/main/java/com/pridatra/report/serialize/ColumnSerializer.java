/*
 * Writes a column widget as a column element whose start tag holds its bounds and column index.
 * canHandle selects it for ColumnWidget instances, the body is always empty and generateEndTag
 * closes the element.
 */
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

	/**
	 * The caller must pass a ColumnWidget, as canHandle checks, since any other widget throws
	 * ClassCastException.
	 */
	public String generateStartTag(ISeriableWidget widget) {
		ColumnWidget column = (ColumnWidget) widget;
		StringBuilder sb = new StringBuilder();
		sb.append("<column ");
		appendAttribute(sb, "left", column.getLeft());
		appendAttribute(sb, "right", column.getRight());
		appendAttribute(sb, "top", column.getTop());
		appendAttribute(sb, "bottom", column.getBottom());
		appendAttribute(sb, "columnindex", column.getColumnIndex());
		sb.append(">");
		return sb.toString();
	}

}
