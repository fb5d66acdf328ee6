/*
 * Turns each drawing call into a one-line text record written to an output stream: an instruction
 * code, then tab-separated fields, then a newline. Every method funnels through writeToStream,
 * which encodes the record and adds its byte length to a running total that getWriteSize returns.
 * The foreground, background, font and line-type setters remember the last record they wrote and
 * skip an identical repeat. endPage wipes that memory and resets the background to white, so each
 * page restates its own state. Defined images are written once per ID for the life of the object.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

@Copyright("Acme")
public class InstructionTarget implements OutputTarget {
	/**
	 * Instruction codes that open each record; a reader tells the record kind from this first
	 * tab-separated field.
	 */
	public static final String INSTRUCTION_DOT = "DT";
	public static final String INSTRUCTION_LINE1 = "LN1";
	public static final String INSTRUCTION_DATUM = "DAT";
	public static final String INSTRUCTION_LINE2 = "LN2";
	public static final String INSTRUCTION_RECT1 = "RT1";
	public static final String INSTRUCTION_RECT2 = "RT2";
	public static final String INSTRUCTION_FRECT = "FR";
	public static final String INSTRUCTION_FCOLOR = "FC";
	public static final String INSTRUCTION_BCOLOR = "BC";

	public static final String INSTRUCTION_FONT = "FONT";
	public static final String INSTRUCTION_TEXT = "TXT";
	public static final String INSTRUCTION_IMAGE = "IMG";

	// clear rect with background color
	public static final String INSTRUCTION_CLEARRECT = "CLRR";
	public static final String INSTRUCTION_RRECT1 = "RRT1";
	public static final String INSTRUCTION_RRECT2 = "RRT2";

	public static final String INSTRUCTION_FRRECT = "FRR";

	// set clip rect
	public static final String INSTRUCTION_CLIP = "CP";

	public static final String INSTRUCTION_LINETYPE = "LNT";

	/**
	 * Page number and page count records carry only a box and alignment, with no value in the
	 * record.
	 */
	public static final String INSTRUCTION_PAGENO = "PAGENO";
	public static final String INSTRUCTION_PAGECOUNT = "PAGECOUNT";

	public static final String INSTRUCTION_DEFINEIMAGE = "DI";
	public static final String INSTRUCTION_DRAWDEFINEIMAGE = "DDI";

	/**
	 * Both page markers contain a tab, so they split into two fields like any other record.
	 */
	public static final String PAGEEND = "PAGE\tEND";
	public static final String PAGESTART = "PAGE\tSTART";

	/**
	 * Every record goes to this stream; this class neither flushes nor closes it.
	 */
	private OutputStream _outstream = null;

	/**
	 * Used as a set of image IDs already written; clearBuffer leaves it alone, so an ID stays
	 * defined across pages.
	 */
	private Map<String, String> _mapDefinedImage = new HashMap<String, String>();

	public InstructionTarget(OutputStream outputStream) {
		this._outstream = outputStream;
	}

	/**
	 * Last records written by the setters, kept so a setter can drop an identical repeat; empty
	 * means nothing has been written yet on this page.
	 */
	private String _prevDrawDot = "";
	private String _prevdrawLine1 = "";
	private String _prevsetDatum = "";
	private String _prevdrawLine2 = "";
	private String _prevdrawRect1 = "";
	private String _prevdrawRect2 = "";
	private String _prevfillRect = "";

	private String _prevsetForecolor = "";
	private String _prevsetBackcolor = "";
	private String _prevsetFont = "";
	private String _prevdrawText = "";
	private String _prevclearRect = "";
	private String _prevdrawRoundedRect1 = "";
	private String _prevdrawRoundedRect2 = "";
	private String _prevfillRoundedRect = "";
	private String _prevsetClip = "";
	private String _prevsetLineType = "";

	/**
	 * Current background color; fillRect and fillRoundedRect write nothing while it equals white,
	 * which is its starting value.
	 */
	private Color _backcolor = Color.white;

	/**
	 * Called from endPage, so the first setter call on the next page is written even if it repeats
	 * the previous page's last value.
	 */
	private void clearBuffer() {
		_prevDrawDot = "";
		_prevdrawLine1 = "";
		_prevsetDatum = "";
		_prevdrawLine2 = "";
		_prevdrawRect1 = "";
		_prevdrawRect2 = "";
		_prevfillRect = "";

		_prevsetForecolor = "";
		_prevsetBackcolor = "";
		_prevsetFont = "";
		_prevdrawText = "";
		_prevclearRect = "";
		_prevdrawRoundedRect1 = "";
		_prevdrawRoundedRect2 = "";
		_prevfillRoundedRect = "";
		_prevsetClip = "";
		_prevsetLineType = "";

		_backcolor = Color.white;
	}

	@Override
	public void drawDot(float x, float y, Color color) {
		// Compared by reference, so only the Color.white constant itself is skipped; an equal
		// color built separately still writes a DT record.
		if (color == Color.white) {
			return;
		}
		// Record: DT, x, y, then red, green and blue as 0-255 integers.
		writeToStream(INSTRUCTION_DOT + TAB + x + TAB + y + TAB + color.getRed()
				+ TAB + color.getGreen() + TAB
				+ color.getBlue() + NEWLINE);
	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2) {
		// A zero-length line writes no record.
		if (x1 == x2 && y1 == y2) {
			return;
		}
		// Floats print through Float.toString, so drawLine(0, 0, 10, 5) writes LN1, 0.0, 0.0,
		// 10.0, 5.0 separated by tabs, then a newline.
		writeToStream(INSTRUCTION_LINE1 + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + NEWLINE);
	}

	@Override
	public void setDatum(float x, float y) {
		writeToStream(INSTRUCTION_DATUM + TAB + x + TAB + y + NEWLINE);
	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2, float linewidth) {
		if (x1 == x2 && y1 == y2) {
			return;
		}
		writeToStream(INSTRUCTION_LINE2 + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + TAB + linewidth + NEWLINE);
	}

	@Override
	public void drawRect(float x1, float y1, float x2, float y2) {
		writeToStream(INSTRUCTION_RECT1 + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + NEWLINE);
	}

	@Override
	public void drawRect(float x1, float y1, float x2, float y2, float linewidth) {
		writeToStream(INSTRUCTION_RECT2 + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + TAB + linewidth + NEWLINE);
	}

	@Override
	public void fillRect(float x1, float y1, float x2, float y2) {
		// Fills use the background color, so while the background is white the fill is dropped.
		if (_backcolor.equals(Color.white)) {
			return;
		}
		writeToStream(INSTRUCTION_FRECT + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + NEWLINE);
	}

	@Override
	public void setForecolor(Color forecolor) {
		// The record is built first so it can be compared with the last FC record; calling
		// setForecolor(Color.red) twice writes FC 255 0 0 only once.
		String strSetForecolor = INSTRUCTION_FCOLOR + TAB + forecolor.getRed()
				+ TAB + forecolor.getGreen() + TAB + forecolor.getBlue()
				+ NEWLINE;
		if (strSetForecolor.equals(_prevsetForecolor)) {
			return;
		}
		_prevsetForecolor = strSetForecolor;

		writeToStream(strSetForecolor);
	}

	@Override
	public void setBackcolor(Color backcolor) {
		String strSetBackColor = INSTRUCTION_BCOLOR + TAB + backcolor.getRed()
				+ TAB + backcolor.getGreen() + TAB + backcolor.getBlue()
				+ NEWLINE;
		if (strSetBackColor.equals(_prevsetBackcolor)) {
			return;
		}
		_prevsetBackcolor = strSetBackColor;
		// _backcolor changes only when a new BC record is written, and that is the value the fill
		// methods test.
		_backcolor = backcolor;

		writeToStream(strSetBackColor);
	}

	@Override
	public void setFont(FontInfo font) {
		// The font name, the size and all four style flags go into the comparison, so changing any
		// one of them writes a new record.
		String strSetFont = INSTRUCTION_FONT + TAB + font.getFontName() + TAB
				+ font.getSize() + TAB + font.isBold() + TAB + font.isItalic()
				+ TAB + font.isUnderline() + TAB + font.isStrike() + NEWLINE;
		if (strSetFont.equals(_prevsetFont)) {
			return;
		}
		_prevsetFont = strSetFont;

		writeToStream(strSetFont);
	}

	@Override
	public void drawText(String text, float x1, float y1, float x2, float y2,
			HORIZONTAL_ALIGN halign, VERTICAL_ALIGN valign, boolean isAutoWrap) {
		// The text passes through StringUtils.escapeCR before it is placed between tabs; halign
		// and valign are written as enum constant names.
		writeToStream(INSTRUCTION_TEXT + TAB + StringUtils.escapeCR(text) + TAB + x1 + TAB
				+ y1 + TAB + x2 + TAB + y2 + TAB + halign.name() + TAB
				+ valign.name() + TAB + isAutoWrap + NEWLINE);
	}

	@Override
	public void drawImage(BufferedImage image, float x1, float y1, float x2,
			float y2) {
	}

	@Override
	public void drawImage(String filename, float x1, float y1, float x2,
			float y2) {
		writeToStream(INSTRUCTION_IMAGE + TAB + filename + TAB + x1 + TAB + y1
				+ TAB + x2 + TAB + y2 + NEWLINE);
	}

	@Override
	public void clearRect(float x1, float y1, float x2, float y2) {
		writeToStream(INSTRUCTION_CLEARRECT + TAB + x1 + TAB + y1 + TAB + x2
				+ TAB + y2 + NEWLINE);
	}

	@Override
	public void drawRoundedRect(float x1, float y1, float x2, float y2,
			float width, float height) {
		writeToStream(INSTRUCTION_RRECT1 + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + TAB + width + TAB + height + NEWLINE);
	}

	@Override
	public void drawRoundedRect(float x1, float y1, float x2, float y2,
			float width, float height, float linewidth) {
		writeToStream(INSTRUCTION_RRECT2 + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + TAB + width + TAB + height + TAB + linewidth + NEWLINE);
	}

	@Override
	public void fillRoundedRect(float x1, float y1, float x2, float y2,
			float width, float height) {
		if (_backcolor.equals(Color.white)) {
			return;
		}
		writeToStream(INSTRUCTION_FRRECT + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + TAB + width + TAB + height + NEWLINE);
	}

	@Override
	public void setClip(float x1, float y1, float x2, float y2) {
		writeToStream(INSTRUCTION_CLIP + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + NEWLINE);
	}

	@Override
	public void endPage() {
		// Because this also returns the background to white, fills on the next page are dropped
		// until setBackcolor is called again.
		clearBuffer();
		writeToStream(PAGEEND + NEWLINE);
	}

	@Override
	public void startPage() {
		writeToStream(PAGESTART + NEWLINE);
	}

	@Override
	public void setLineType(LINE_STYLE style) {
		String strSetLineType = INSTRUCTION_LINETYPE + TAB + style.name()
				+ NEWLINE;
		if (strSetLineType.equals(_prevsetLineType)) {
			return;
		}
		_prevsetLineType = strSetLineType;

		writeToStream(_prevsetLineType);
	}

	private void writeToStream(String instruction) {
		try {
			// getBytes uses the platform default charset, so for non-ASCII text the byte count can
			// exceed the character count.
			byte[] content = instruction.getBytes();
			_outstream.write(content);
			_byteCount += content.length;
		} catch (IOException e) {
			// A failed write is printed and swallowed; the byte total is not advanced for it, and
			// drawing continues.
			e.printStackTrace();
		}
	}

	/**
	 * Running total of bytes handed to the stream, held as an int and returned by getWriteSize.
	 */
	private int _byteCount = 0;

	public int getWriteSize() {
		return _byteCount;
	}

	@Override
	public void drawPageNo(float x1, float y1, float x2, float y2,
			HORIZONTAL_ALIGN halign, VERTICAL_ALIGN valign, boolean isAutoWrap) {
		writeToStream(INSTRUCTION_PAGENO + TAB + x1 + TAB + y1 + TAB + x2 + TAB
				+ y2 + TAB + halign.name() + TAB + valign.name() + TAB
				+ isAutoWrap + NEWLINE);
	}

	@Override
	public void drawPageCount(float x1, float y1, float x2, float y2,
			HORIZONTAL_ALIGN halign, VERTICAL_ALIGN valign, boolean isAutoWrap) {
		writeToStream(INSTRUCTION_PAGECOUNT + TAB + x1 + TAB + y1 + TAB + x2
				+ TAB + y2 + TAB + halign.name() + TAB + valign.name() + TAB
				+ isAutoWrap + NEWLINE);
	}

	@Override
	public void putClientProperty(String key, Object value) {
	}

	@Override
	public void defineImage(String imageID, String imageData) {
		// Once an ID has been written, later calls with the same ID write nothing, even if the
		// data differs.
		if (_mapDefinedImage.containsKey(imageID)) {
			return;
		}
		// Record: DI, the ID, the data length in chars, then the data itself.
		writeToStream(INSTRUCTION_DEFINEIMAGE + TAB + imageID + TAB
				+ imageData.length() + TAB + imageData + NEWLINE);
		_mapDefinedImage.put(imageID, imageID);
	}

	@Override
	public void drawDefinedImage(String imageID, float x1, float y1, float x2,
			float y2) {
		// The reference is written whether or not the ID was defined through this object.
		writeToStream(INSTRUCTION_DRAWDEFINEIMAGE + TAB + imageID + TAB + x1
				+ TAB + y1 + TAB + x2 + TAB + y2 + NEWLINE);
	}

	public static final String TAB = "\t";
	public static final String NEWLINE = "\n";
}
