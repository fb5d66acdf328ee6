/*
 * Creates a ColumnWidget for a column element and copies every attribute onto it through
 * reflective setters. canAccpet is always false, so each nested element gets its own parser.
 */
package com.pridatra.report.parser;

import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.ISeriableWidget;

import org.xml.sax.Attributes;

public class ColumnParser extends AbstractParser{
	public ColumnParser(){
		super();
	}
	private ColumnWidget _col=null;
	public boolean canAccpet(String tagName) {
		return false;
	}

	public void characters(String content) {
	}

	public void endElement(String uri, String localName, String qName) {
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Other tag names leave _col unchanged, so getObject returns null if no column start was
		// seen.
		if("column".equalsIgnoreCase(qName)){
			_col=new ColumnWidget();
			for(int i=0;i<attributes.getLength();i++){
				String propName=attributes.getQName(i);
				String propValue=attributes.getValue(i);
				setObjectProperty(_col, propName, propValue);
			}
		}
	}
	public ISeriableWidget getObject(){
		return _col;
	}

}
