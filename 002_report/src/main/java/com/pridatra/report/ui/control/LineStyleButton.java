/*
 * A toggle button that draws a sample of its line style as a horizontal line across its middle,
 * choosing one of the GraphicsTarget strokes for each style.
 */
package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.GraphicsTarget;
import com.pridatra.report.common.LINE_STYLE;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JToggleButton;

@Copyright("panda")
public class LineStyleButton extends JToggleButton {
	private LINE_STYLE _style = LINE_STYLE.NONE;

	public LineStyleButton(LINE_STYLE style) {
		_style = style;
	}

	public LINE_STYLE getStyle() {
		return _style;
	}

	public void paint(Graphics g) {
		super.paint(g);

		Graphics2D g2d = (Graphics2D) g;

		if (_style == LINE_STYLE.DASH) {
			g2d.setStroke(GraphicsTarget.DASH_LINE);
		} else if (_style == LINE_STYLE.DOUBLELINE) {
			g2d.setStroke(GraphicsTarget.DOUBLE_LINE);
		} else if (_style == LINE_STYLE.HEAVY) {
			g2d.setStroke(GraphicsTarget.BOLD_LINE);
		} else if (_style == LINE_STYLE.LINE) {
			g2d.setStroke(GraphicsTarget.NORMAL_LINE);
		} else {
			// For NONE or any unlisted style the line is drawn in the background colour, so no
			// line is visible.
			g2d.setColor(g2d.getBackground());
		}

		// The line runs 2 pixels in from each side at half the button height.
		g2d.drawLine(2, getHeight() / 2, getWidth() - 2, getHeight() / 2);
	}

}
