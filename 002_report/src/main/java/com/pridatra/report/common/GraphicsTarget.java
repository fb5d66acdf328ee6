/*
 * Implements OutputTarget by drawing report primitives (text, lines, rectangles, images, dots)
 * through one Java2D Graphics2D, either created from a BufferedImage or supplied by the caller.
 * Rectangle and image methods first put the two corners in order with swapCoordinate, then call
 * the Graphics2D. Stroke, colors, font, clip and transform stay on that Graphics2D between calls,
 * so each call inherits what earlier calls set. setFont must run before drawText, which reads
 * _fontinfo. Page number and page count text come from client properties stored with
 * putClientProperty.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

@Copyright("panda")
public class GraphicsTarget implements OutputTarget {

	public final static String PAGENO_KEY = "PAGENO_KEY";
	public final static String PAGECOUNT_KEY = "PAGECOUNT_KEY";

	/**
	 * Holds values read by drawPageNo and drawPageCount under PAGENO_KEY and PAGECOUNT_KEY; any
	 * object type is accepted and printed with String.valueOf.
	 */
	private Map mapClientProperty = new HashMap();

	public GraphicsTarget(BufferedImage img) {
		this.setBackgroundBuffer(img);
	}
	/**
	 * Disposes the previous Graphics2D before creating one on the new image; the zoom rate goes
	 * back to 1 because the new graphics starts with an identity transform.
	 */
	public void setBackgroundBuffer(BufferedImage img) {
		if (_g2d != null) {
			this._g2d.dispose();
		}
		this._img = img;
		this._g2d = img.createGraphics();
		Map<RenderingHints.Key, Object> mapRender = new HashMap<RenderingHints.Key, Object>();
		mapRender.put(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		this._g2d.addRenderingHints(mapRender);
		this._zoomRate = 1;
	}

	/**
	 * Undoes the previous zoom with its reciprocal, then applies the new one, so zooms replace
	 * rather than multiply: zoom 2 followed by scale(3,3) scales by 0.5 and then 3, a net of 3.
	 */
	public void scale(float x, float y) {
		this._g2d.scale(1 / this._zoomRate, 1 / this._zoomRate);
		this._zoomRate = x;
		this._g2d.scale(x, y);
	}
	public void dispose() {
		this._g2d.dispose();
	}

	/**
	 * _img stays null here, so drawDot falls back to drawing on the Graphics2D; these rendering
	 * hints favor speed.
	 */
	public GraphicsTarget(Graphics2D g2d) {
		this._g2d = g2d;
		Map<RenderingHints.Key, Object> mapRender = new HashMap<RenderingHints.Key, Object>();
		mapRender.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		mapRender.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON); // 文字渲染效果
		mapRender.put(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_SPEED); // 图形渲染效果

		this._g2d.addRenderingHints(mapRender);
	}
	/**
	 * Any style not matched, including null, gets the zero-width NONE_LINE stroke.
	 */
	public void setLineType(LINE_STYLE style) {
		if (style == LINE_STYLE.DASH) {
			this._g2d.setStroke(DASH_LINE);
		} else if (style == LINE_STYLE.DOUBLELINE) {
			this._g2d.setStroke(DOUBLE_LINE);
		} else if (style == LINE_STYLE.HEAVY) {
			this._g2d.setStroke(BOLD_LINE);
		} else if (style == LINE_STYLE.LINE) {
			this._g2d.setStroke(NORMAL_LINE);
		} else {
			this._g2d.setStroke(NONE_LINE);
		}
	}

	/**
	 * With a backing image the pixel is written directly, which bypasses the Graphics2D transform,
	 * so the summed setDatum offsets and the zoom are applied by hand: datum (10,5), zoom 2 and
	 * dot (1,1) give pixel (22,12). A point outside the image throws; it is caught and its
	 * coordinates are logged.
	 */
	public void drawDot(float x, float y, Color color) {
		try {
			if (_img != null) {
				this._img.setRGB((int) ((x + this._translateX) * this._zoomRate),
						(int) ((y + this._translateY) * this._zoomRate), color.getRGB());
			} else {
				this._g2d.drawLine((int) x, (int) y, (int) x, (int) y);
			}
		} catch (Exception ex) {
			DebugHelper.CoreUtil.exceptionLog("x:" + x + "," + "y:" + y);
		}
	}
	/** 移动绘图原点。 */
	public void setDatum(float x, float y) {
		// The offsets are summed so that drawDot can repeat the translation on raw pixels.
		this._translateX += x;
		this._translateY += y;
		this._g2d.translate(x, y);
	}

	/**
	 * A zero width draws nothing; otherwise the new stroke stays set for later calls.
	 */
	public void drawLine(float x1, float y1, float x2, float y2, float linewidth) {
		if (linewidth == 0) {
			return;
		}
		this._g2d.setStroke(new BasicStroke(linewidth));
		this._g2d.drawLine((int) x1, (int) y1, (int) x2, (int) y2);

	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		this._g2d.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
	}

	/**
	 * Takes two opposite corners rather than a size: (10,20)-(4,8) becomes a 6 by 12 rectangle at
	 * (4,8).
	 */
	public void drawRect(float x1, float y1, float x2, float y2, float linewidth) {
		this._g2d.setStroke(new BasicStroke(linewidth));

		Line2D.Float newCoordinate = swapCoordinate(x1, y1, x2, y2);
		x1 = (float) newCoordinate.getX1();
		x2 = (float) newCoordinate.getX2();
		y1 = (float) newCoordinate.getY1();
		y2 = (float) newCoordinate.getY2();
		this._g2d.draw(new Rectangle2D.Float(x1, y1, Math.abs(x2 - x1), Math.abs(y2 - y1)));
	}
	/**
	 * 线宽默认为1
	 */
	public void drawRect(float x1, float y1, float x2, float y2) {
		this.drawRect(x1, y1, x2, y2, 1f);
	}
	/**
	 * Fills with the background color, not the foreground, and then restores the foreground color.
	 */
	public void fillRect(float x1, float y1, float x2, float y2) {
		Line2D.Float newCoordinate = swapCoordinate(x1, y1, x2, y2);
		x1 = (float) newCoordinate.getX1();
		x2 = (float) newCoordinate.getX2();
		y1 = (float) newCoordinate.getY1();
		y2 = (float) newCoordinate.getY2();

		Color backColor = this._g2d.getColor();
		this._g2d.setColor(this._g2d.getBackground());
		this._g2d.fillRect((int) x1, (int) y1, Math.abs((int) (x2 - x1)),
				Math.abs((int) (y2 - y1)));
		this._g2d.setColor(backColor);
	}

	public void setForecolor(Color forecolor) {
		this._g2d.setColor(forecolor);
	}

	public void setBackcolor(Color backcolor) {
		this._g2d.setBackground(backcolor);
	}

	public void setFont(FontInfo font) {
		this._fontinfo = font;
		this._g2d.setFont(FontManager.getFont(font));

	}

	/**
	 * Runs in two passes: the first breaks the text into lines to record each line's baseline
	 * offset, its width and the total height; the second breaks it again and draws each line
	 * inside a clip that is restored afterwards.
	 */
	public void drawText(String text, float x1, float y1, float x2, float y2,
			HORIZONTAL_ALIGN halign, VERTICAL_ALIGN valign, boolean isAutoWrap) {
		if (text == null || text.length() == 0) {
			return;
		}

		// 获取信息
		AttributedString styledText = new AttributedString(text);
		styledText.addAttribute(TextAttribute.FONT, this._g2d.getFont()); // 设置字体

		// 设置下划线
		if (this._fontinfo.isUnderline()) {
			styledText.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		}
		// 添加删除线
		if (this._fontinfo.isStrike()) {
			styledText.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
		}
		LineBreakMeasurer measurer = new LineBreakMeasurer(styledText.getIterator(),
				this._g2d.getFontRenderContext());
		// Lines wrap at one pixel less than the box width.
		float wrappingWidth = Math.abs(x2 - x1) - 1;
		float ascent = y1;

		// 获取行高度：
		float totalheight = 0;
		List<Double> lineWidth = new ArrayList<Double>(10);
		List<Double> lineHeight = new ArrayList<Double>(10);
		while (measurer.getPosition() < text.length()) {
			TextLayout layout = measurer.nextLayout(wrappingWidth);
			// Each stored height is the running height down to that line's baseline; descent and
			// leading are added afterwards, so totalheight includes the last line's descent.
			totalheight += layout.getAscent();
			lineHeight.add((double) totalheight);
			lineWidth.add(layout.getBounds().getMaxX());
			totalheight += layout.getDescent() + layout.getLeading();
			// 不自动换行
			if (isAutoWrap == false) {
				break;
			}
		}

		float rectheight = Math.abs(y1 - y2);
		// 居中
		if (valign == VERTICAL_ALIGN.MIDDLE) {
			// For example, a box 30 high holding text 14 high starts the text 8 below y1.
			ascent = ascent + (rectheight - totalheight) / 2f;
		} else if (valign == VERTICAL_ALIGN.BOTTOM) { // 下对齐
			ascent = ascent + (rectheight - totalheight);
		}

		// 裁剪区域
		java.awt.Shape s = this._g2d.getClip();
		if (s == null) {
			this._g2d.setClip((int) x1, (int) y1, Math.abs((int) (x2 - x1)) + 1,
					Math.abs((int) (y2 - y1)) + 1);
		} else {
			Rectangle2D.Float rect = new Rectangle2D.Float();
			rect.setRect((int) x1, (int) y1, Math.abs((int) (x2 - x1)) + 1,
					Math.abs((int) (y2 - y1)) + 1);
			this._g2d.setClip(rect.createIntersection(s.getBounds2D()));
		}

		/** 绘制字体 */
		measurer = new LineBreakMeasurer(styledText.getIterator(), this._g2d.getFontRenderContext());
		float rectwidth = Math.abs(x1 - x2);
		for (int i = 0; i < lineHeight.size(); i++) {
			TextLayout layout = measurer.nextLayout(wrappingWidth);
			// 根据水平布局来处理不同的情况
			float leftoffset = 0;
			double textwidth = lineWidth.get(i);
			textwidth = Math.ceil(textwidth);
			if (halign == HORIZONTAL_ALIGN.CENTER) { // 居中
				leftoffset = (float) ((rectwidth - textwidth) / 2);
			} else if (halign == HORIZONTAL_ALIGN.RIGHT) { // 右对齐
				leftoffset = (float) (rectwidth - textwidth);
			}
			try {
				layout.draw(this._g2d, (int) x1 + leftoffset, ascent + lineHeight.get(i).intValue());
				if (isAutoWrap == false) {
					break;
				}
			} catch (Exception ex) {
				DebugHelper.CoreUtil.exceptionLog("wrapping:" + wrappingWidth);
				ex.printStackTrace();
			}
		}
		this._g2d.setClip(s);
	}

	/**
	 * 映像
	 * 将所有的映像缓存，并在此处读取文件
	 */
	private static WeakHashMap<String, BufferedImage> _mapImage = new WeakHashMap<String, BufferedImage>();
	/**
	 * Filled only by defineImage and read by drawDefinedImage, keyed by image ID.
	 */
	private Map<String, BufferedImage> _mapDefinedImage = new HashMap<String, BufferedImage>(); // 缓存已有的图片
	/**
	 * Looks up the static weak map shared by all instances before reading the file; a null result
	 * from ImageIO.read is cached as well, and any exception returns null.
	 */
	private BufferedImage loadImage(String filename) {
		try {
			if (_mapImage.containsKey(filename)) {
				return _mapImage.get(filename);
			}
			File file = new File(filename);
			DebugHelper.CoreUtil.debugLog("Reading:" + filename);
			_mapImage.put(filename, javax.imageio.ImageIO.read(file));
			return _mapImage.get(filename);
		} catch (IOException ioex) {
			ioex.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Stretches the image to fill the ordered rectangle.
	 */
	public void drawImage(BufferedImage image, float x1, float y1, float x2, float y2) {
		Line2D.Float newCoordinate = swapCoordinate(x1, y1, x2, y2);
		x1 = (float) newCoordinate.getX1();
		x2 = (float) newCoordinate.getX2();
		y1 = (float) newCoordinate.getY1();
		y2 = (float) newCoordinate.getY2();

		this._g2d.drawImage(image, (int) x1, (int) y1, Math.abs((int) (x2 - x1)),
				Math.abs((int) (y2 - y1)), null);
	}

	public void drawImage(String filename, float x1, float y1, float x2, float y2) {
		BufferedImage image = loadImage(filename);
		Line2D.Float newCoordinate = swapCoordinate(x1, y1, x2, y2);
		x1 = (float) newCoordinate.getX1();
		x2 = (float) newCoordinate.getX2();
		y1 = (float) newCoordinate.getY1();
		y2 = (float) newCoordinate.getY2();

		this._g2d.drawImage(image, (int) x1, (int) y1, Math.abs((int) (x2 - x1)),
				Math.abs((int) (y2 - y1)), null);
	}
	/**
	 * The width and height arguments are the arc diameters; the outline is drawn one pixel smaller
	 * than the box on each axis.
	 */
	public void drawRoundedRect(float x1, float y1, float x2, float y2, float width, float height,
			float linewidth) {
		this._g2d.setStroke(new BasicStroke(linewidth));
		Line2D.Float newCoordinate = swapCoordinate(x1, y1, x2, y2);
		x1 = (float) newCoordinate.getX1();
		x2 = (float) newCoordinate.getX2();
		y1 = (float) newCoordinate.getY1();
		y2 = (float) newCoordinate.getY2();

		this._g2d.drawRoundRect((int) x1, (int) y1, Math.abs((int) (x2 - x1)) - 1,
				Math.abs((int) (y2 - y1) - 1), (int) width, (int) height);
	}
	public void drawRoundedRect(float x1, float y1, float x2, float y2, float width, float height) {
		this.drawRoundedRect(x1, y1, x2, y2, width, height, 1f);
	}
	/**
	 * Unlike the corner-based methods, x2 and y2 are passed on directly as width and height, and
	 * the area is cleared to the background color.
	 */
	public void clearRect(float x1, float y1, float x2, float y2) {
		this._g2d.clearRect((int) x1, (int) y1, (int) x2, (int) y2);

	}

	/** 因逻辑坐标的x1和x2，y1和y2会出现小于的情况，需互换 */
	private Line2D.Float swapCoordinate(float x1, float y1, float x2, float y2) {
		float tmp = 0;
		if (x1 > x2) {
			tmp = x1;
			x1 = x2;
			x2 = tmp;
		}
		if (y1 > y2) {
			tmp = y1;
			y1 = y2;
			y2 = tmp;
		}
		Line2D.Float line = new Line2D.Float();
		line.setLine(x1, y1, x2, y2);
		return line;
	}

	/**
	 * Like fillRect, it paints in the background color and restores the foreground afterwards.
	 */
	public void fillRoundedRect(float x1, float y1, float x2, float y2, float width, float height) {
		Line2D.Float newCoordinate = swapCoordinate(x1, y1, x2, y2);
		x1 = (float) newCoordinate.getX1();
		x2 = (float) newCoordinate.getX2();
		y1 = (float) newCoordinate.getY1();
		y2 = (float) newCoordinate.getY2();

		Color backColor = this._g2d.getColor();
		this._g2d.setColor(this._g2d.getBackground());
		this._g2d.fillRoundRect((int) x1, (int) y1, Math.abs((int) (x2 - x1)) - 1,
				Math.abs((int) (y2 - y1) - 1), (int) width, (int) height);
		this._g2d.setColor(backColor);
	}
	/**
	 * An x1 of -1 removes the clip; otherwise x2 and y2 are width and height, not a second corner.
	 */
	public void setClip(float x1, float y1, float x2, float y2) {
		if (x1 == -1) {
			this._g2d.setClip(null);
		} else {
			this._g2d.setClip((int) x1, (int) y1, (int) x2, (int) y2);
		}
	}

	/** 用图片填充画布 */
	public void fillWithImage(float x1, float y1, float x2, float y2, BufferedImage img) {
		Paint paint = this._g2d.getPaint();
		this._g2d.setPaint(new TexturePaint(img, new Rectangle2D.Float(0, 0, img.getWidth(), img
				.getHeight())));
		this._g2d.fillRect((int) x1, (int) y1, (int) x2, (int) y2);
		this._g2d.setPaint(paint);
	}

	/**
	 * Pages need no setup or teardown on this target.
	 */
	public void startPage() {
	}

	public void endPage() {
	}

	/**
	 * Draws nothing until a page number has been stored under PAGENO_KEY.
	 */
	public void drawPageNo(float x1, float y1, float x2, float y2, HORIZONTAL_ALIGN halign,
			VERTICAL_ALIGN valign, boolean isAutoWrap) {
		Object pageNo = mapClientProperty.get(PAGENO_KEY);
		if (pageNo != null) {
			drawText(String.valueOf(pageNo), x1, y1, x2, y2, halign, valign, isAutoWrap);
		}
	}
	public void drawPageCount(float x1, float y1, float x2, float y2, HORIZONTAL_ALIGN halign,
			VERTICAL_ALIGN valign, boolean isAutoWrap) {
		Object pageCount = mapClientProperty.get(PAGECOUNT_KEY);
		if (pageCount != null) {
			drawText(String.valueOf(pageCount), x1, y1, x2, y2, halign, valign, isAutoWrap);
		}
	}

	public void putClientProperty(String key, Object value) {
		this.mapClientProperty.put(key, value);
	}
	/**
	 * The first definition of an ID wins and later ones are ignored; if reading fails, the ID
	 * stays undefined.
	 */
	public void defineImage(String imageID, String imageData) {
		if (_mapDefinedImage.containsKey(imageID)) {
			return;
		}
		try {
			_mapDefinedImage.put(imageID, ImageIO.read(new ByteArrayInputStream(
					Utilities.decodeFromBase64(imageData))));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * An undefined ID is ignored without error.
	 */
	public void drawDefinedImage(String imageID, float x1, float y1, float x2, float y2) {
		if (!_mapDefinedImage.containsKey(imageID)) {
			return;
		}
		this.drawImage(_mapDefinedImage.get(imageID), x1, y1, x2, y2);
	}

	private Graphics2D _g2d = null;
	private FontInfo _fontinfo = null;
	/**
	 * Null when the target was built from a caller's Graphics2D.
	 */
	private BufferedImage _img = null;
	private float _translateX;
	private float _translateY = 0;
	/**
	 * Only scale changes this value, and it records the x factor alone.
	 */
	private float _zoomRate = 1; // 缩放比率
	// 画虚线
	public final static BasicStroke DASH_LINE = new BasicStroke(1,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 10, new float[] {
		2 }, 0f);
	public final static BasicStroke NORMAL_LINE = new BasicStroke(1.0f);
	public final static BasicStroke BOLD_LINE = new BasicStroke(2.0f);
	public final static DoubleLineStroke DOUBLE_LINE = new DoubleLineStroke();
	public final static BasicStroke NONE_LINE = new BasicStroke(0.0f); // 透明
}
