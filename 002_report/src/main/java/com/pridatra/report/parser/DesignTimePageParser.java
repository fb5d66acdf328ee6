/*
 * Rebuilds a design-time page widget and its PageLayout from the attributes of a page element.
 * startElement creates a new widget on every call and gathers paper id, margins, size and
 * orientation into locals. Once all attributes are read it builds the layout and attaches it. Id,
 * class name, package name and XML encoding go straight onto the widget. getObject returns the
 * page from the latest startElement, and no nested elements are handled.
 */
package com.pridatra.report.parser;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.PageLayout;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import org.xml.sax.Attributes;

@Copyright(value = "Panda")
public class DesignTimePageParser extends AbstractParser {

	private DesignTimePageWidget _page = null;

	/**
	 * Returns false for every tag name.
	 */
	public boolean canAccpet(String tagName) {
		return false;
	}

	public void characters(String content) {

	}

	public void endElement(String uri, String localName, String qName) {
		_page.setRight(_page.getRight());
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		_page = new DesignTimePageWidget();
		PageLayout layout = null;

		// These are the defaults when an attribute is absent: an empty paper id and zero margins
		// and sizes.
		String paperID = "";
		float topMargin = 0;
		float bottomMargin = 0;
		float leftMargin = 0;
		float rightMargin = 0;
		float pageWidth = 0;
		float pageHeight = 0;
		// Stays null, and reaches the layout as null, when no orientation attribute is present.
		Constants.PageOrientation pageOrientation = null;

		for (int i = 0; i < attributes.getLength(); i++) {
			String propName = attributes.getQName(i);
			String propValue = attributes.getValue(i);

			// Only id and paperid are matched case-insensitively, and the other attribute names
			// must be exact lower case.
			if ("id".equalsIgnoreCase(propName)) {
				_page.setID(StringUtils.unescapeXML(propValue));
			} else if ("paperid".equalsIgnoreCase(propName)) {
				paperID = propValue;
			} else if ("topmargin".equals(propName)) {
				// Float.parseFloat throws NumberFormatException for non-numeric text, which
				// propagates out of startElement.
				topMargin = Float.parseFloat(propValue);
			} else if ("bottommargin".equals(propName)) {
				bottomMargin = Float.parseFloat(propValue);
			} else if ("leftmargin".equals(propName)) {
				leftMargin = Float.parseFloat(propValue);
			} else if ("rightmargin".equals(propName)) {
				rightMargin = Float.parseFloat(propValue);
			} else if ("paperwidth".equals(propName)) {
				pageWidth = Float.parseFloat(propValue);
			} else if ("paperheight".equals(propName)) {
				pageHeight = Float.parseFloat(propValue);
			} else if ("orientation".equals(propName)) {
				try {
					// valueOf is case-sensitive, so orientation="portrait" fails here and falls
					// back to PORTRAIT below, as any unknown name does.
					pageOrientation = Constants.PageOrientation.valueOf(propValue);
				} catch (IllegalArgumentException ex) {
					pageOrientation = null;
				}
				if (pageOrientation == null) {
					pageOrientation = Constants.PageOrientation.PORTRAIT;
				}
			} else if ("classname".equals(propName)) {
				_page.setClassName(propValue);
			}else if ("packagename".equals(propName)){
				_page.setPackageName(propValue);
			}else if ("xmlencoding".equals(propName)){
				_page.setXmlEncoding(propValue);
			}
		}

		// The layout is built after the loop, so attribute order in the element does not matter.
		layout = new PageLayout(paperID);
		layout.setTopMargin(topMargin);
		layout.setBottomMargin(bottomMargin);
		layout.setLeftMargin(leftMargin);
		layout.setRightMargin(rightMargin);
		layout.setPageWidth(pageWidth);
		layout.setPageHeight(pageHeight);
		layout.setOrientation(pageOrientation);
		_page.setPageLayout(layout);
	}

	@Override
	public ISeriableWidget getObject() {
		return _page;
	}

}
