/*
 * Builds one CellWidget from a cell element. Because canAccpet returns true for font, forecolor,
 * backcolor and border, PageBuilder hands those child tags to this same parser, which applies them
 * to the cell.
 */
package com.pridatra.report.parser;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.CELLTYPE;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.widget.CellWidget;
import com.pridatra.report.widget.ISeriableWidget;

import org.xml.sax.Attributes;

@Copyright("Panda")
public class CellParser extends AbstractParser{
	/**
	 * The cell being built; child tags write to it, so they require a preceding cell start or this
	 * is still null.
	 */
	private CellWidget _cell=null;
	public CellParser(){
		super();
	}
	/**
	 * Tag names are compared in any case; any tag not listed gets its own parser from
	 * PageBuilder's mapping.
	 */
	public boolean canAccpet(String tagName) {
		if("font".equalsIgnoreCase(tagName)){
			return true;
		}else if("forecolor".equalsIgnoreCase(tagName)){
			return true;
		}else if("backcolor".equalsIgnoreCase(tagName)){
			return true;
		}else if("border".equalsIgnoreCase(tagName)){
			return true;
		}
		return false;
	}

	public void characters(String content) {
	}

	public void endElement(String uri, String localName, String qName) {
	}

	/**
	 * Alignment and cell type must be exact enum constant names, otherwise valueOf throws. Every
	 * other attribute goes through the reflective setObjectProperty.
	 */
	public void startElement(String uri, String localName, String qName,Attributes attributes) {
		if("cell".equalsIgnoreCase(qName)){
			_cell=new CellWidget();
			for(int i=0;i<attributes.getLength();i++){
				String propName=attributes.getQName(i);
				String propValue=attributes.getValue(i);
				if("horizontalalignment".equalsIgnoreCase(propName)){
					_cell.setHorizontalAlignment(HORIZONTAL_ALIGN.valueOf(propValue));
				}else if("verticalalignment".equalsIgnoreCase(propName)){
					_cell.setVerticalAlignment(VERTICAL_ALIGN.valueOf(propValue));
				}else if("celltype".equalsIgnoreCase(propName)){
					_cell.setCellType(CELLTYPE.valueOf(propValue));
				}
				else{
					setObjectProperty(_cell, propName, propValue);
				}
			}
		}else if("forecolor".equalsIgnoreCase(qName)){
			_cell.setForeColor(super.generateColorObject(attributes));
		}else if("backcolor".equalsIgnoreCase(qName)){
			_cell.setBackColor(super.generateColorObject(attributes));
		}else if("font".equalsIgnoreCase(qName)){
			_cell.setFontInfo(super.generateFontInfoObject(attributes));
		}else if("border".equalsIgnoreCase(qName)){
			_cell.setBorder(this.generateBorderObject(attributes));
		}
	}
	public ISeriableWidget getObject(){
		return _cell;
	}

}
