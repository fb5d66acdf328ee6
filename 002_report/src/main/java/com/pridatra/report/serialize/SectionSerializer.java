/*
 * Writes a section as a section element whose body is a backcolor colour tag. The start tag
 * records bounds, visibility, auto-height, index and the runtime class name, which
 * DesignTimeSectionParser loads by reflection to rebuild the same subclass. Group header sections
 * also get a datafield attribute.
 */
package com.pridatra.report.serialize;

import com.pridatra.report.common.StringUtils;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;

public class SectionSerializer extends AbstractSerializer {

	public boolean canHandle(ISeriableWidget widget) {
		if (widget instanceof AbstractSectionWidget)
			return true;
		return false;
	}

	/**
	 * Uses the AbstractSerializer colour helper, so the section's back colour must be non-null,
	 * and its alpha is not kept.
	 */
	public String generateBody(ISeriableWidget widget) {
		StringBuilder sb = new StringBuilder();
		AbstractSectionWidget sectionWidget = (AbstractSectionWidget) widget;
		sb.append(super.generateColorTag("backcolor", sectionWidget.getBackColor()));
		return sb.toString();
	}

	public String generateEndTag(ISeriableWidget widget) {
		return "</section>";
	}

	public String generateStartTag(ISeriableWidget widget) {
		// canHandle accepts any AbstractSectionWidget, but this cast needs an
		// AbstractDesignTimeSectionWidget, so other sections throw ClassCastException here.
		AbstractDesignTimeSectionWidget sectionWidget = (AbstractDesignTimeSectionWidget) widget;
		StringBuilder sb = new StringBuilder();
		sb.append("<section id=\"");
		sb.append(StringUtils.escapeXML(sectionWidget.getName()));
		sb.append("\" ");
		appendAttribute(sb, "left", sectionWidget.getLeft());
		appendAttribute(sb, "right", sectionWidget.getRight());
		appendAttribute(sb, "top", sectionWidget.getTop());
		appendAttribute(sb, "bottom", sectionWidget.getBottom());
		appendAttribute(sb, "visible", sectionWidget.isVisible());
		appendAttribute(sb, "autoheight", sectionWidget.isAutoHeight());
		// getClass().getName() gives the concrete subclass's fully qualified name, so parsing can
		// instantiate the same type.
		appendAttribute(sb, "classname", sectionWidget.getClass().getName());
		appendAttribute(sb, "coreclassname", sectionWidget.getCoreClassName());
		appendAttribute(sb, "sectionindex", sectionWidget.getSectionIndex());
		if (sectionWidget instanceof DesignTimeGroupHeaderSectionWidget) {
			appendAttribute(sb, "datafield", ((DesignTimeGroupHeaderSectionWidget) sectionWidget).getDataField());
		}
		sb.append(">");
		return sb.toString();
	}

}
