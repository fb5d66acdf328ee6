/*
 * Creates a RowWidget for a row element and copies each attribute onto it through reflective
 * setters. canAccpet is always false, so nested elements get their own parsers.
 */
package com.pridatra.report.parser;

import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.RowWidget;

import org.xml.sax.Attributes;

public class RowParser extends AbstractParser{
	public RowParser(){
		super();
	}
	private RowWidget _row=null;
	public boolean canAccpet(String tagName) {
		return false;
	}

	public void characters(String content) {
		
	}

	public void endElement(String uri, String localName, String qName) {
		
	}

	public void startElement(String uri, String localName, String qName,Attributes attributes) {
		// Any other tag leaves _row as it was, which is null if no row start was seen.
		if("row".equalsIgnoreCase(qName)){
			_row=new RowWidget();
			for(int i=0;i<attributes.getLength();i++){
				String propName=attributes.getQName(i);
				String propValue=attributes.getValue(i);
				setObjectProperty(_row, propName, propValue);
			}
		}
	}
	public ISeriableWidget getObject(){
		return _row;
	}
}
