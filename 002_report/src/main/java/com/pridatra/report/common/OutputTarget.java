/*
 * Declares the drawing operations a report renderer sends to an output. There are shape, text and
 * image primitives placed by float corner coordinates, and setters for colors, font, clip, line
 * type and datum that affect later calls. There are also page brackets and image registration by
 * ID. An implementation may draw directly or, like InstructionTarget, record each call as text.
 */
package com.pridatra.report.common;

import java.awt.Color;
import java.awt.image.BufferedImage;

public interface OutputTarget {
	/**
	 * set datum point
	 */
	public void setDatum(float x, float y);
	
	/**
	 * draw a dot
	 */
	public void drawDot(float x, float y, Color color);

	/**
	 * draw a line
	 */
	public void drawLine(float x1, float y1, float x2, float y2);
	
	/**
	 * draw a line with width
	 */
	public void drawLine(float x1, float y1, float x2, float y2, float linewidth);

	/**
	 * draw a rect
	 */
	public void drawRect(float x1, float y1, float x2, float y2);

	/**
	 * draw a rect with line width
	 */
	public void drawRect(float x1, float y1, float x2, float y2, float linewidth);

	/**
	 * fill a rect
	 */
	public void fillRect(float x1, float y1, float x2, float y2);

	/**
	 * The foreground and background settings persist for later calls rather than applying to a
	 * single shape.
	 */
	public void setForecolor(Color forecolor);

	public void setBackcolor(Color backcolor);
	
	public void setClip(float x1, float y1, float x2, float y2);

	public void setFont(FontInfo font);

	/**
	 * draw text
	 */
	public void drawText(String text, float x1, float y1, float x2, float y2,
			HORIZONTAL_ALIGN halign, VERTICAL_ALIGN valign, boolean autowrap);

	/**
	 * draw an image from buffer
	 */
	public void drawImage(BufferedImage image, float x1, float y1, float x2,
			float y2);

	/**
	 * draw an image from filename
	 */
	public void drawImage(String filename, float x1, float y1, float x2,
			float y2);

	/**
	 * clear a rect
	 */
	public void clearRect(float x1, float y1, float x2, float y2);

	public void drawRoundedRect(float x1, float y1, float x2, float y2,
			float width, float height);

	public void drawRoundedRect(float x1, float y1, float x2, float y2,
			float width, float height, float linewidth);

	public void fillRoundedRect(float x1, float y1, float x2, float y2,
			float width, float height);
	
	/**
	 * Pairs with startPage; InstructionTarget also resets its repeat-suppression state here.
	 */
	public void endPage();
	
	public void startPage();
	
	public void setLineType(LINE_STYLE style);
	
	/**
	 * Takes a box and alignment but no number; the value is left to the implementation or whatever
	 * reads its output.
	 */
	public void drawPageNo(float x1, float y1, float x2, float y2,HORIZONTAL_ALIGN halign, VERTICAL_ALIGN valign, boolean autowrap);
	public void drawPageCount(float x1, float y1, float x2, float y2,HORIZONTAL_ALIGN halign, VERTICAL_ALIGN valign, boolean autowrap);
	public void putClientProperty(String key,Object value);
	/**
	 * Registers image data under an ID so that drawDefinedImage can place it later by that ID
	 * alone.
	 */
	public void defineImage(String imageID,String imageData);
	public void drawDefinedImage(String imageID,float x1,float y1,float x2,float y2);
}
