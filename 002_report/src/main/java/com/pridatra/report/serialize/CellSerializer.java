package com.pridatra.report.serialize;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.CELLTYPE;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Color;

@Copyright(value = "panda")
public class CellSerializer extends AbstractSerializer {

	public boolean canHandle(ISeriableWidget widget) {
		if (widget instanceof DesignTimeCellWidget)
			return true;
		return false;
	}

	/**
	 * Writes the font tag, a newline, then forecolor, backcolor and border with no separators.
	 */
	public String generateBody(ISeriableWidget widget) {
		if(!needSerialize(widget))
			return "";
		DesignTimeCellWidget textWidget = (DesignTimeCellWidget) widget;
		StringBuilder sb = new StringBuilder();
		FontInfo font = textWidget.getFontInfo();
		sb.append(super.generateFontTag(font));
		sb.append("\n");
		sb.append(super.generateColorTag("forecolor", textWidget.getForeColor()));
		sb.append(super.generateColorTag("backcolor", textWidget.getBackColor()));
		sb.append(super.generateBorderTag(textWidget.getBorder()));
		return sb.toString();
	}

	/**
	 * All three generate methods test the same condition, so a default cell produces no start,
	 * body or end tag.
	 */
	public String generateEndTag(ISeriableWidget widget) {
		if(!needSerialize(widget))
			return "";
		return "</cell>";
	}

	/**
	 * The alignment and cell type names are written with name(), and the parser reads them back
	 * with valueOf. Renaming an enum constant breaks stored files.
	 */
	public String generateStartTag(ISeriableWidget widget) {
		if(!needSerialize(widget))
			return "";
		DesignTimeCellWidget textWidget = (DesignTimeCellWidget) widget;
		StringBuilder sb = new StringBuilder();
		sb.append("<cell id=\"");
		sb.append(StringUtils.escapeXML(textWidget.getID()));
		sb.append("\" ");
		appendAttribute(sb, "left", textWidget.getLeft());
		appendAttribute(sb, "right", textWidget.getRight());
		appendAttribute(sb, "top", textWidget.getTop());
		appendAttribute(sb, "bottom", textWidget.getBottom());
		appendAttribute(sb, "text", StringUtils.escapeXML(textWidget.getText()));
		appendAttribute(sb, "datafield", StringUtils.escapeXML(textWidget.getDataField()));
		appendAttribute(sb, "visible", textWidget.isVisible());
		appendAttribute(sb, "horizontalalignment", textWidget.getHorizontalAlignment().name());
		appendAttribute(sb, "verticalalignment", textWidget.getVerticalAlignment().name());
		appendAttribute(sb, "autowrap", textWidget.isAutoWrap());
		appendAttribute(sb, "row", textWidget.getRow());
		appendAttribute(sb, "column", textWidget.getColumn());
		appendAttribute(sb, "rowspan", textWidget.getRowSpan());
		appendAttribute(sb, "colspan", textWidget.getColSpan());
		appendAttribute(sb, "merged",textWidget.isMerged());
		appendAttribute(sb, "celltype", textWidget.getCellType().name());

		sb.append(">");
		return sb.toString();
	}
	
	/**
	 * This is the reference font for the default-cell test in needSerialize.
	 */
	private static final FontInfo DEFAULT_FONT = new FontInfo(Constants.DEFAULT_FONTNAME, Constants.DEFAULT_SIZE);
	
	
	
	/**
	 * Returns false only for an all-default cell. That means: white background, black text, empty
	 * text, null border, no autowrap, row and column spans of 0, an id starting with "CELL",
	 * LEFT/TOP alignment, NORMAL type and the default font. Position and datafield are not
	 * checked.
	 */
	private boolean needSerialize(ISeriableWidget widget) {
		DesignTimeCellWidget cell = (DesignTimeCellWidget) widget;
		if (!(cell.getBackColor().equals(Color.white) && cell.getForeColor().equals(Color.black) && "".equals(cell.getText()) && cell
				.getBorder().isNullBorder() && !cell.isAutoWrap() && cell.getRowSpan() == 0 && cell.getColSpan() == 0
				&& cell.getID().startsWith("CELL") && cell.getHorizontalAlignment() == HORIZONTAL_ALIGN.LEFT
				&& cell.getVerticalAlignment() == VERTICAL_ALIGN.TOP && cell.getCellType() == CELLTYPE.NORMAL && DEFAULT_FONT.equals(cell.getFontInfo()))) {
			return true;
		} else {
			return false;
		}
	}
}
