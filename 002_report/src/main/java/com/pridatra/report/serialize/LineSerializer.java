/*
 * Writes a line widget as a line element. The start tag carries its escaped id, bounds, line style
 * name and visibility, the body is empty, and the end tag closes the element. canHandle selects it
 * only for LineWidget instances.
 */
package com.pridatra.report.serialize;

import com.pridatra.report.common.StringUtils;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.LineWidget;

public class LineSerializer extends AbstractSerializer {

	public boolean canHandle(ISeriableWidget widget) {
		if (widget instanceof LineWidget)
			return true;
		return false;
	}

	@Override
	public String generateBody(ISeriableWidget widget) {
		return "";
	}

	@Override
	public String generateEndTag(ISeriableWidget widget) {
		return "</line>";
	}

	@Override
	public String generateStartTag(ISeriableWidget widget) {
		LineWidget lineWidget = (LineWidget) widget;
		StringBuilder sb = new StringBuilder();
		// The id is written by hand rather than through appendAttribute so that it can be
		// XML-escaped first.
		sb.append("<line id=\"");
		sb.append(StringUtils.escapeXML(lineWidget.getID()));
		sb.append("\" ");
		appendAttribute(sb, "left", lineWidget.getLeft());
		appendAttribute(sb, "right", lineWidget.getRight());
		appendAttribute(sb, "top", lineWidget.getTop());
		appendAttribute(sb, "bottom", lineWidget.getBottom());
		// The line style must be non-null, since its enum name is written.
		appendAttribute(sb, "linestyle", lineWidget.getLineStyle().name());
		appendAttribute(sb, "visible", lineWidget.isVisible());
		sb.append(">");
		return sb.toString();
	}

}
