/*
 * Writes a page widget's opening and closing page tags, with no body. The start tag carries the
 * escaped id and every PageLayout field: paper id, size, orientation and margins. It also carries
 * the class name, package name and XML encoding, under the attribute names that
 * DesignTimePageParser reads back.
 */
package com.pridatra.report.serialize;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.PageLayout;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.PageWidget;

@Copyright(value = "panda")
public class PageSerializer extends AbstractSerializer {

	public boolean canHandle(ISeriableWidget widget) {
		if (widget instanceof PageWidget)
			return true;
		return false;
	}

	public String generateBody(ISeriableWidget widget) {
		return "";
	}

	public String generateEndTag(ISeriableWidget widget) {
		return "</page>";
	}

	public String generateStartTag(ISeriableWidget widget) {
		PageWidget pageWidget = (PageWidget) widget;
		PageLayout layout = pageWidget.getPageLayout();
		StringBuilder sb = new StringBuilder();
		sb.append("<page id=\"");
		sb.append(StringUtils.escapeXML(pageWidget.getID()));
		sb.append("\" ");
		appendAttribute(sb, "paperid", layout.getPaperID());
		appendAttribute(sb, "paperwidth", layout.getPageWidth());
		appendAttribute(sb, "paperheight", layout.getPageHeight());
		// Needs a non-null orientation, since its enum name is written.
		appendAttribute(sb,"orientation",layout.getOrientation().name());
		appendAttribute(sb, "topmargin", layout.getTopMargin());
		appendAttribute(sb, "bottommargin", layout.getBottomMargin());
		appendAttribute(sb, "leftmargin", layout.getLeftMargin());
		appendAttribute(sb, "rightmargin", layout.getRightMargin());
		
		appendAttribute(sb,"classname",pageWidget.getClassName());
		appendAttribute(sb,"packagename",pageWidget.getPackageName());
		appendAttribute(sb,"xmlencoding",pageWidget.getXmlEncoding());

		// The trailing newline puts the page's children on the following line.
		sb.append(">\n");
		return sb.toString();
	}

}
