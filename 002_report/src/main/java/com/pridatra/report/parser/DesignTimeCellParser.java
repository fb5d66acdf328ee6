/*
 * Builds a design-time cell widget from SAX events. A cell element creates a fresh widget and
 * applies its attributes. The later forecolor, backcolor, font and border elements style that same
 * widget. The widget is kept in one field between calls, so those styling elements must come after
 * their cell element, and getObject returns the most recent cell.
 */
package com.pridatra.report.parser;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.CELLTYPE;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import org.xml.sax.Attributes;

@Copyright(value = "panda")
public class DesignTimeCellParser extends CellParser {

	private DesignTimeCellWidget _cell = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {

		if ("cell".equalsIgnoreCase(qName)) { // start parsing cell
			// Each cell element replaces the previous widget, so styling elements attach only to
			// the latest cell.
			_cell = new DesignTimeCellWidget();
			for (int i = 0; i < attributes.getLength(); i++) {
				String propName = attributes.getQName(i);
				String propValue = attributes.getValue(i);

				if ("horizontalalignment".equalsIgnoreCase(propName)) {
					// Enum valueOf needs the exact constant name, so an unknown or differently
					// cased value throws IllegalArgumentException out of startElement.
					_cell.setHorizontalAlignment(HORIZONTAL_ALIGN.valueOf(propValue));
				} else if ("verticalalignment".equalsIgnoreCase(propName)) {
					_cell.setVerticalAlignment(VERTICAL_ALIGN.valueOf(propValue));
				} else if ("celltype".equalsIgnoreCase(propName)) {
					_cell.setCellType(CELLTYPE.valueOf(propValue));
				} else {
					// Any other attribute name is handed to the inherited generic property setter.
					super.setObjectProperty(_cell, propName, propValue);
				}
			}
		} else if ("forecolor".equalsIgnoreCase(qName)) {
			_cell.setForeColor(super.generateColorObject(attributes));
		} else if ("backcolor".equalsIgnoreCase(qName)) {
			_cell.setBackColor(super.generateColorObject(attributes));
		} else if ("font".equalsIgnoreCase(qName)) {
			_cell.setFontInfo(super.generateFontInfoObject(attributes));
		} else if ("border".equalsIgnoreCase(qName)) {
			_cell.setBorder(generateBorderObject(attributes));
		}
	}

	/**
	 * Returns null until a cell element has been seen.
	 */
	public ISeriableWidget getObject() {
		return _cell;
	}
}
