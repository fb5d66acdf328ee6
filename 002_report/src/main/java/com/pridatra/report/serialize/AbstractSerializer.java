/*
 * Provides shared helpers that build XML text for widget serializers. Every attribute goes through
 * the String overload of appendAttribute, and the boolean, float and int overloads feed it via
 * String.valueOf. The tag helpers build self-closing border, colour and font elements that
 * subclasses embed in their output. Values are written as given, so any text that needs escaping
 * must be escaped by the caller, as subclasses do for id attributes.
 */
package com.pridatra.report.serialize;

import com.pridatra.report.common.FontInfo;
import com.pridatra.report.widget.CompositeBorder;

import java.awt.Color;

public abstract class AbstractSerializer implements IWidgetSerializer {
	protected void appendAttribute(StringBuilder xmlBuffer, String attributeName, boolean value) {
		appendAttribute(xmlBuffer, attributeName, String.valueOf(value));
	}

	protected void appendAttribute(StringBuilder xmlBuffer, String attributeName, float value) {
		appendAttribute(xmlBuffer, attributeName, String.valueOf(value));
	}

	protected void appendAttribute(StringBuilder xmlBuffer, String attributeName, int value) {
		appendAttribute(xmlBuffer, attributeName, String.valueOf(value));
	}

	/**
	 * Writes a leading space, the name, a space, an equals sign and quote, the value, then a
	 * closing quote and trailing space. For example, name left with value 1.5f appends left ="1.5"
	 * with a space on each side.
	 */
	protected void appendAttribute(StringBuilder xmlBuffer, String attributeName, String value) {
		xmlBuffer.append(" ");
		xmlBuffer.append(attributeName);
		xmlBuffer.append(" =\"");
		xmlBuffer.append(value);
		xmlBuffer.append("\" ");
	}

	/**
	 * Writes the line style name and the colour of each of the six borders, so every side must
	 * have a non-null style and colour.
	 */
	protected String generateBorderTag(CompositeBorder border) {
		StringBuilder sb = new StringBuilder();
		sb.append("<border");
		appendAttribute(sb, "leftborder", border.getLeftBorder().getLineStyle().name());
		appendAttribute(sb, "rightborder", border.getRightBorder().getLineStyle().name());
		appendAttribute(sb, "upperborder", border.getUpperBorder().getLineStyle().name());
		appendAttribute(sb, "bottomborder", border.getBottomBorder().getLineStyle().name());
		appendAttribute(sb, "fallborder", border.getFallBorder().getLineStyle().name());
		appendAttribute(sb, "upborder", border.getUpBorder().getLineStyle().name());

		// Color.getRGB packs alpha, red, green and blue into one int, so opaque red is written as
		// -65536.
		appendAttribute(sb, "leftbordercolor", border.getLeftBorder().getBorderColor().getRGB());
		appendAttribute(sb, "rightbordercolor", border.getRightBorder().getBorderColor().getRGB());
		appendAttribute(sb, "upperbordercolor", border.getUpperBorder().getBorderColor().getRGB());
		appendAttribute(sb, "bottombordercolor", border.getBottomBorder().getBorderColor().getRGB());
		appendAttribute(sb, "fallbordercolor", border.getFallBorder().getBorderColor().getRGB());
		appendAttribute(sb, "upbordercolor", border.getUpBorder().getBorderColor().getRGB());

		sb.append("/>");
		return sb.toString();
	}

	/**
	 * Only red, green and blue are written, so alpha is dropped. For example, new Color(255, 0, 0)
	 * with tag backcolor gives <backcolor red ="255"  green ="0"  blue ="0" />.
	 */
	protected String generateColorTag(String tagName, Color color) {
		StringBuilder sbTag = new StringBuilder();
		sbTag.append("<");
		sbTag.append(tagName);
		appendAttribute(sbTag, "red", color.getRed());
		appendAttribute(sbTag, "green", color.getGreen());
		appendAttribute(sbTag, "blue", color.getBlue());
		sbTag.append("/>");
		return sbTag.toString();
	}

	/**
	 * Writes the font name as-is, then the size and the four style flags.
	 */
	protected String generateFontTag(FontInfo font) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font");
		appendAttribute(sb, "name", font.getFontName());
		appendAttribute(sb, "size", font.getSize());
		appendAttribute(sb, "bold", font.isBold());
		appendAttribute(sb, "italic", font.isItalic());
		appendAttribute(sb, "underline", font.isUnderline());
		appendAttribute(sb, "strike", font.isStrike());
		sb.append("/>");
		return sb.toString();
	}

}
