/*
 * Swing editor for the six border lines of a design-time cell: the four sides plus two diagonals,
 * UP (bottom-left to top-right) and FALL (top-left to bottom-right). initEditor loads working
 * styles from the cell's CompositeBorder. The user picks a line style from a toggle group and a
 * colour from a combo, then either clicks a line in the preview, which hit-tests six polygons and
 * restyles the matching border, or presses one of eight preset buttons, which replace one side
 * with a fixed dashed or plain style. Each change repaints the preview from the working styles,
 * which the outer panel shares with its inner painter and listener classes. commitEdit writes the
 * styles back to the border and the cell, so initEditor must come before painting, clicking and
 * committing.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.GraphicsTarget;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.ui.control.ColorCellRender;
import com.pridatra.report.ui.control.LineStyleButton;
import com.pridatra.report.widget.BorderStyle;
import com.pridatra.report.widget.CompositeBorder;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 图形边框属性编辑面板
 * 
 */
@Copyright("panda")
public class BorderPropertyPanel extends JPanel implements IPropertyEditor {

	private static final long serialVersionUID = -8631625666498714892L;

	/**
	 * Cell being edited; set by initEditor, written back in commitEdit, and null until then.
	 */
	private DesignTimeCellWidget _cell = null;

	/**
	 * Working style for the left side; this field and the five below start null, are filled by
	 * initEditor, changed by clicks and presets, and read by the preview painter and commitEdit.
	 */
	private BorderStyle _leftStyle = null;

	private BorderStyle _rightStyle = null;

	private BorderStyle _upperStyle = null;

	private BorderStyle _bottomStyle = null;

	/**
	 * Diagonal drawn from the top-left to the bottom-right corner of the preview; _upStyle holds
	 * the opposite diagonal, from bottom-left to top-right.
	 */
	private BorderStyle _fallStyle = null;

	private BorderStyle _upStyle = null;

	/**
	 * Form left,right,top bottm margin to draw lines
	 */
	private static final int MARGIN = 20;

	/**
	 * 边框方向，指定枚举值，类似标志位
	 * 
	 */
	private enum BORDER {
		/**
		 * Values are successive powers of two, so bit 1 << i names the border whose hit area has
		 * index i in MouseAction: 1 upper, 2 bottom, 4 left, 8 right, 16 fall, 32 up. Changing a
		 * value, or the order of those areas, breaks the click mapping.
		 */
		UPPER(1), BOTTOM(2), LEFT(4), RIGHT(8), FALL(16), UP(32);

		private final int value;

		public int value() {
			return value;
		}

		BORDER(int value) {
			this.value = value;
		}
	}

	/**
	 * One listener serves the line-style buttons, the colour combo and all eight presets, and
	 * tells them apart by action command.
	 */
	private FormAction _action = new FormAction();

	private JPanel pnlMain = new JPanel();

	private JPanel pnlLine = new JPanel();

	private BorderLayout borderLayout2 = new BorderLayout();

	private JPanel jPanel1 = new JPanel();

	private BorderLayout borderLayout1 = new BorderLayout();

	private JLabel lblLineStyle = new JLabel();

	private JPanel jPanel2 = new JPanel();

	private JPanel jPanel4 = new JPanel();

	private JComboBox cboColor = new JComboBox();

	private LineStyleButton btnLineStyle1 = new LineStyleButton(
			LINE_STYLE.DASH);

	private LineStyleButton btnLineStyle2 = new LineStyleButton(
			LINE_STYLE.DOUBLELINE);

	private LineStyleButton btnLineStyle3 = new LineStyleButton(
			LINE_STYLE.HEAVY);

	private LineStyleButton btnLineStyle4 = new LineStyleButton(LINE_STYLE.LINE);

	private LineStyleButton btnLineStyle5 = new LineStyleButton(LINE_STYLE.NONE);

	private GridLayout gridLayout2 = new GridLayout();

	private JLabel lblColor = new JLabel();

	private JPanel jPanel5 = new JPanel();

	private JPanel jPanel6 = new JPanel();

	private JPanel jPanel7 = new JPanel();

	private JPanel jPanel8 = new JPanel();

	private JLabel jLabel1 = new JLabel();

	/**
	 * Paints the six working styles and receives the clicks that restyle them.
	 */
	private JPanel pnlLinePreview = new PreviewPanel();

	private FlowLayout flowLayout2 = new FlowLayout();

	/**
	 * Presets 1 to 4 set the upper, bottom, left or right side to a dashed line; presets 5 to 8
	 * below do the same with a plain line.
	 */
	private JButton btnPreset1 = new LineButton(BORDER.UPPER, LINE_STYLE.DASH);

	private JButton btnPreset2 = new LineButton(BORDER.BOTTOM, LINE_STYLE.DASH);

	private JButton btnPreset3 = new LineButton(BORDER.LEFT, LINE_STYLE.DASH);

	private FlowLayout flowLayout3 = new FlowLayout();

	private JButton btnPreset4 = new LineButton(BORDER.RIGHT, LINE_STYLE.DASH);

	private JButton btnPreset5 = new LineButton(BORDER.UPPER, LINE_STYLE.LINE);

	private JButton btnPreset6 = new LineButton(BORDER.BOTTOM, LINE_STYLE.LINE);

	private JButton btnPreset7 = new LineButton(BORDER.LEFT, LINE_STYLE.LINE);

	private FlowLayout flowLayout4 = new FlowLayout();

	private JButton btnPreset8 = new LineButton(BORDER.RIGHT, LINE_STYLE.LINE);

	private FlowLayout flowLayout5 = new FlowLayout();

	private FlowLayout flowLayout6 = new FlowLayout();

	/**
	 * Keeps at most one of the five line-style buttons selected at a time.
	 */
	private ButtonGroup lineStyleGroup = new ButtonGroup();

	private FlowLayout flowLayout7 = new FlowLayout();

	/**
	 * Style applied by the next click in the preview; starts as LINE to agree with btnLineStyle4,
	 * which jbInit preselects.
	 */
	private LINE_STYLE _selectedStyle = LINE_STYLE.LINE;

	/**
	 * Border being edited; initEditor replaces it with the cell's own border object, and
	 * commitEdit writes the six styles into that object.
	 */
	private CompositeBorder _borderWidget = null;

	/**
	 * Construct the panel
	 */
	public BorderPropertyPanel() {

		// Placeholder until initEditor swaps in the cell's border.
		_borderWidget = new CompositeBorder();

		// Components are built before listeners are attached, and the colour list is filled last;
		// any exception is printed and swallowed, leaving the panel as far as it got.
		try {
			jbInit();
			initListeners();
			initForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setBorderStyle
	 * 
	 * @param lbl
	 *            JLabel
	 * @param style
	 *            LINE_STYLE
	 */
	private void setBorderStyle(JLabel lbl, LINE_STYLE style) {
		// NONE greys the label; any other style paints it black and sizes it to a square of five
		// pixels per style value, so a value of 2 gives 10 by 10. The revalidate makes pnlLine lay
		// out again for the new preferred size.
		if (style == LINE_STYLE.NONE) {
			lbl.setBackground(Color.lightGray);
		} else {
			lbl.setBackground(Color.black);
			lbl.setPreferredSize(new Dimension(style.value() * 5,
					style.value() * 5));
		}
		pnlLine.revalidate();
	}

	// Component初始化
	private void jbInit() throws Exception {
		// The fixed 340 by 226 size also becomes the preferred size, so a layout that honours
		// preferred sizes keeps it.
		this.setSize(new Dimension(340, 226));
		this.setBackground(Color.white);
		this.setPreferredSize(this.getSize());
		this.setLayout(new BorderLayout());
		pnlMain.setLayout(borderLayout1);
		pnlLine.setLayout(borderLayout2);
		// pnlLine holds the presets label at the top, the dashed presets on the left, the plain
		// presets at the bottom, an empty filler on the right and the preview in the centre.
		pnlLine.setPreferredSize(new Dimension(200, 200));
		jPanel1.setLayout(flowLayout5);
		jPanel1.setPreferredSize(new Dimension(73, 144));
		jPanel1.setMinimumSize(new Dimension(73, 144));
		borderLayout1.setHgap(5);
		lblLineStyle.setText(Constants
				.getString("bordereditor.label.linestyle"));
		jPanel2.setLayout(flowLayout6);
		jPanel2.setPreferredSize(new Dimension(54, 140));
		jPanel4.setLayout(gridLayout2);
		jPanel4.setPreferredSize(new Dimension(60, 44));
		cboColor.setActionCommand("select_color");
		cboColor.setRenderer(new ColorCellRender(true));
		cboColor.setOpaque(false);
		cboColor.setEditable(false);
		gridLayout2.setRows(2);
		lblColor.setText(Constants.getString("bordereditor.label.color"));
		jPanel5.setPreferredSize(new Dimension(50, 10));
		jPanel5.setLayout(flowLayout3);
		jPanel6.setPreferredSize(new Dimension(10, 30));
		jPanel6.setLayout(flowLayout2);
		jPanel7.setPreferredSize(new Dimension(10, 50));
		jPanel7.setLayout(flowLayout4);
		jLabel1.setText(Constants.getString("bordereditor.label.presets"));
		pnlLinePreview.setBackground(Color.white);
		pnlLinePreview.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		pnlLinePreview.setLayout(flowLayout7);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		btnPreset1.setSize(new Dimension(32, 32));
		btnPreset1.setActionCommand("set_preset");
		btnPreset1.setPreferredSize(new Dimension(32, 32));
		btnPreset2.setSize(new Dimension(32, 32));
		btnPreset2.setActionCommand("set_preset");
		btnPreset2.setPreferredSize(new Dimension(32, 32));
		btnPreset3.setPreferredSize(new Dimension(32, 32));
		btnPreset3.setActionCommand("set_preset");
		flowLayout3.setVgap(3);
		btnPreset4.setPreferredSize(new Dimension(32, 32));
		btnPreset4.setActionCommand("set_preset");
		btnPreset5.setPreferredSize(new Dimension(32, 32));
		btnPreset5.setActionCommand("set_preset");
		btnPreset6.setPreferredSize(new Dimension(32, 32));
		btnPreset6.setActionCommand("set_preset");
		btnPreset7.setPreferredSize(new Dimension(32, 32));
		btnPreset7.setActionCommand("set_preset");
		flowLayout4.setHgap(12);
		btnPreset8.setPreferredSize(new Dimension(32, 32));
		btnPreset8.setActionCommand("set_preset");
		flowLayout7.setHgap(10);
		flowLayout7.setVgap(20);
		this.add(pnlMain, BorderLayout.CENTER);
		// jPanel5 uses a FlowLayout, which places children in add order, so the BorderLayout
		// constants passed here do not affect placement; the same holds for jPanel6, jPanel7 and
		// jPanel1.
		jPanel5.add(btnPreset1, BorderLayout.NORTH);
		jPanel5.add(btnPreset2, BorderLayout.CENTER);
		jPanel5.add(btnPreset3, BorderLayout.SOUTH);
		jPanel5.add(btnPreset4, null);
		pnlLine.add(jPanel5, BorderLayout.WEST);
		jPanel6.add(jLabel1, BorderLayout.CENTER);
		pnlLine.add(jPanel6, BorderLayout.NORTH);
		jPanel7.add(btnPreset5, BorderLayout.WEST);
		jPanel7.add(btnPreset6, BorderLayout.CENTER);
		jPanel7.add(btnPreset7, BorderLayout.EAST);
		jPanel7.add(btnPreset8, null);
		pnlLine.add(jPanel7, BorderLayout.SOUTH);
		pnlLine.add(jPanel8, BorderLayout.EAST);
		pnlLine.add(pnlLinePreview, BorderLayout.CENTER);
		pnlMain.add(pnlLine, BorderLayout.CENTER);

		// Right-hand column: the line-style label, the five style buttons, then the colour label
		// and combo in a two-row grid.
		pnlMain.add(jPanel1, BorderLayout.EAST);
		jPanel1.add(lblLineStyle, BorderLayout.NORTH);
		// All style buttons share one command; the handler reads the chosen LINE_STYLE from the
		// source button, not from the command.
		btnLineStyle1.setPreferredSize(new Dimension(50, 20));
		btnLineStyle1.setActionCommand("select_line_style");

		btnLineStyle1.addActionListener(_action);

		btnLineStyle2.setPreferredSize(new Dimension(50, 20));
		btnLineStyle2.setActionCommand("select_line_style");
		btnLineStyle2.addActionListener(_action);

		btnLineStyle3.setPreferredSize(new Dimension(50, 20));
		btnLineStyle3.setActionCommand("select_line_style");
		btnLineStyle3.addActionListener(_action);

		btnLineStyle4.setPreferredSize(new Dimension(50, 20));
		btnLineStyle4.setActionCommand("select_line_style");
		btnLineStyle4.addActionListener(_action);
		// LINE is preselected to agree with the initial _selectedStyle.
		btnLineStyle4.setSelected(true);

		btnLineStyle5.setPreferredSize(new Dimension(50, 20));
		btnLineStyle5.setActionCommand("select_line_style");
		btnLineStyle5.addActionListener(_action);

		jPanel2.add(btnLineStyle1, null);
		jPanel2.add(btnLineStyle2, null);
		jPanel2.add(btnLineStyle3, null);
		jPanel2.add(btnLineStyle4, null);
		jPanel2.add(btnLineStyle5, null);
		lineStyleGroup.add(btnLineStyle1);
		lineStyleGroup.add(btnLineStyle2);
		lineStyleGroup.add(btnLineStyle3);
		lineStyleGroup.add(btnLineStyle4);
		lineStyleGroup.add(btnLineStyle5);

		jPanel1.add(jPanel2, BorderLayout.CENTER);

		jPanel4.add(lblColor, null);
		jPanel4.add(cboColor, null);
		jPanel1.add(jPanel4, BorderLayout.SOUTH);

	}

	/**
	 * 初始化事件监听
	 */
	private void initListeners() {

		// The style buttons already got the listener in jbInit; here the combo and the eight
		// presets are added.
		this.cboColor.addActionListener(_action);

		this.btnPreset1.addActionListener(_action);
		this.btnPreset2.addActionListener(_action);
		this.btnPreset3.addActionListener(_action);
		this.btnPreset4.addActionListener(_action);
		this.btnPreset5.addActionListener(_action);
		this.btnPreset6.addActionListener(_action);
		this.btnPreset7.addActionListener(_action);
		this.btnPreset8.addActionListener(_action);
	}

	/**
	 * initForm
	 */
	private void initForm() {

		/* init colors */
		Vector vecColor = new Vector();
		// Black, added first, becomes the combo's selection because DefaultComboBoxModel selects
		// the first element of a non-empty vector, so casts of getSelectedItem to Color get a
		// colour from the start.
		vecColor.add(Color.BLACK);
		vecColor.add(Color.BLUE);
		vecColor.add(Color.CYAN);
		vecColor.add(Color.DARK_GRAY);
		vecColor.add(Color.GRAY);
		vecColor.add(Color.GREEN);
		vecColor.add(Color.LIGHT_GRAY);
		vecColor.add(Color.MAGENTA);
		vecColor.add(Color.ORANGE);
		vecColor.add(Color.PINK);
		vecColor.add(Color.RED);

		this.cboColor.setFocusable(false);
		DefaultComboBoxModel model = new DefaultComboBoxModel(vecColor);

		this.cboColor.setModel(model);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pridatra.report.ui.IPropertyEditor#initEditor(com.pridatra.report.widget
	 * .ISeriableWidget, java.lang.Object)
	 */
	public void initEditor(ISeriableWidget cell, Object param) {

		// The cast assumes a DesignTimeCellWidget; any other widget throws ClassCastException.
		this._cell = (DesignTimeCellWidget) cell;
		// The panel keeps the cell's own border object, so commitEdit writes into it before
		// setting it back on the cell.
		this._borderWidget = ((DesignTimeCellWidget) cell).getBorder();
		// Working styles are the results of copy() on each of the six borders; clicks and presets
		// act on these, and commitEdit writes them back.
		_leftStyle = this._borderWidget.getLeftBorder().copy();
		_rightStyle = this._borderWidget.getRightBorder().copy();
		_upperStyle = this._borderWidget.getUpperBorder().copy();
		_bottomStyle = this._borderWidget.getBottomBorder().copy();
		_fallStyle = this._borderWidget.getFallBorder().copy();
		_upStyle = this._borderWidget.getUpBorder().copy();
		// Preview clicks are handled only after this call; the handler writes into the working
		// styles set just above.
		pnlLinePreview.addMouseListener(new MouseAction());
	}

	public void commitEdit() {
		// All six styles go back into the border first, then the border goes onto the cell.
		this._borderWidget.setLeftBorder(_leftStyle);
		this._borderWidget.setRightBorder(_rightStyle);
		this._borderWidget.setUpperBorder(_upperStyle);
		this._borderWidget.setBottomBorder(_bottomStyle);
		this._borderWidget.setFallBorder(_fallStyle);
		this._borderWidget.setUpBorder(_upStyle);
		_cell.setBorder(_borderWidget);
		// The cell is then passed to AbstractDesignTimeSectionWidget.copyCellBorders. commitEdit
		// needs initEditor first, since _cell is null before it.
		AbstractDesignTimeSectionWidget.copyCellBorders(_cell);
	}

	/**
	 * 用于编辑单元格边框预览图
	 * 
	 */
	private class PreviewPanel extends JPanel {
		/**
		 * 不带参数 构造函数
		 * 
		 */
		public PreviewPanel() {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.Container#paint(java.awt.Graphics)
		 */
		public void paint(Graphics g) {
			// The panel, its white background and black frame are painted first, then the six
			// lines on top in this order; where lines meet, later ones cover earlier ones, so the
			// diagonals lie over the sides.
			super.paint(g);
			Graphics2D g2d = (Graphics2D) g;

			drawStyle(g2d, _leftStyle, BORDER.LEFT);

			drawStyle(g2d, _rightStyle, BORDER.RIGHT);

			drawStyle(g2d, _upperStyle, BORDER.UPPER);

			drawStyle(g2d, _bottomStyle, BORDER.BOTTOM);

			drawStyle(g2d, _upStyle, BORDER.UP);

			drawStyle(g2d, _fallStyle, BORDER.FALL);

		}

		/**
		 * Colour comes from the style and the stroke from its line style; NONE and any unmatched
		 * style get a thin light-grey line, so an empty border still shows where to click. Each
		 * line sits MARGIN pixels inside the panel edge: in a 200 by 150 preview the upper line
		 * runs from (20,20) to (180,20) and the fall diagonal from (20,20) to (180,130).
		 */
		private void drawStyle(Graphics2D g2d, BorderStyle style,
				BORDER direction) {
			LINE_STYLE ls = style.getLineStyle();
			g2d.setColor(style.getBorderColor());
			if (ls == LINE_STYLE.DASH) {
				g2d.setStroke(GraphicsTarget.DASH_LINE);
			} else if (ls == LINE_STYLE.DOUBLELINE) {
				g2d.setStroke(GraphicsTarget.DOUBLE_LINE);
			} else if (ls == LINE_STYLE.HEAVY) {
				g2d.setStroke(GraphicsTarget.BOLD_LINE);
			} else if (ls == LINE_STYLE.LINE) {
				g2d.setStroke(GraphicsTarget.NORMAL_LINE);
			} else {
				g2d.setStroke(GraphicsTarget.NORMAL_LINE);
				g2d.setColor(Color.lightGray);
			}
			if (direction == BORDER.BOTTOM) {
				g2d.drawLine(MARGIN, this.getHeight() - MARGIN, this.getWidth()
						- MARGIN, this.getHeight() - MARGIN);
			} else if (direction == BORDER.LEFT) {

				g2d.drawLine(MARGIN, MARGIN, MARGIN, this.getHeight() - MARGIN);
			} else if (direction == BORDER.RIGHT) {
				g2d.drawLine(this.getWidth() - MARGIN, MARGIN, this.getWidth()
						- MARGIN, this.getHeight() - MARGIN);
			} else if (direction == BORDER.UPPER) {
				g2d.drawLine(MARGIN, MARGIN, this.getWidth() - MARGIN, MARGIN);
			} else if (direction == BORDER.UP) {
				g2d.drawLine(MARGIN, this.getHeight() - MARGIN, this.getWidth()
						- MARGIN, MARGIN);
			} else if (direction == BORDER.FALL) {
				g2d.drawLine(MARGIN, MARGIN, this.getWidth() - MARGIN, this
						.getHeight()
						- MARGIN);
			}
		}
	}

	/**
	 * Preset button that draws a sample of its line style along one edge of itself and reports the
	 * direction and style that a press applies.
	 */
	private class LineButton extends JButton {
		private LINE_STYLE _style = LINE_STYLE.NONE;

		private BORDER _direction = BORDER.LEFT;

		/**
		 * 带参构造函数
		 * 
		 * @param direction
		 *            BORDER
		 * @param style
		 *            LINE_STYLE
		 */
		public LineButton(BORDER direction, LINE_STYLE style) {
			_style = style;
			_direction = direction;
		}

		public BORDER getBorderDirection() {
			return _direction;
		}

		public LINE_STYLE getBorderStyle() {
			return _style;
		}

		/**
		 * Hides the outer MARGIN of 20, so samples sit 4 pixels inside a 32-pixel button; the left
		 * sample, for example, runs from (4,4) to (4,28).
		 */
		private final int MARGIN = 4;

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
				// NONE leaves the plain button with no sample line.
				return;
			}

			// Only the four sides draw a sample; a button for UP or FALL would show none.
			if (_direction == BORDER.BOTTOM) {
				g2d.drawLine(MARGIN, this.getHeight() - MARGIN, this.getWidth()
						- MARGIN, this.getHeight() - MARGIN);
			} else if (_direction == BORDER.LEFT) {
				g2d.drawLine(MARGIN, MARGIN, MARGIN, this.getHeight() - MARGIN);
			} else if (_direction == BORDER.RIGHT) {
				g2d.drawLine(this.getWidth() - MARGIN, MARGIN, this.getWidth()
						- MARGIN, this.getHeight() - MARGIN);

			} else if (_direction == BORDER.UPPER) {
				g2d.drawLine(MARGIN, MARGIN, this.getWidth() - MARGIN, MARGIN);
			}

		}
	}

	/**
	 * Maps a click on the preview to one of the six borders and applies the selected line style
	 * and combo colour to it.
	 */
	private class MouseAction extends MouseAdapter {
		/**
		 * Hit areas in BORDER bit order: 0 upper, 1 bottom, 2 left, 3 right, 4 fall, 5 up.
		 */
		private Polygon[] areas = new Polygon[6];

		/**
		 * refreshLines
		 */
		private void refreshLines() {
			// Rebuilt from the current preview size on every click, so the areas follow resizing.
			// Each is a band about 20 pixels wide around its drawn line: in a 200 by 150 preview
			// the upper band spans x 20 to 180 and y 10 to 30, and the bottom band spans y 120 to
			// 140.
			int width = pnlLinePreview.getWidth();
			int height = pnlLinePreview.getHeight();

			DebugHelper.UIUtil.debugLog("width:" + width);
			DebugHelper.UIUtil.debugLog("height:" + height);
			areas[0] = new Polygon();
			areas[0].addPoint(MARGIN, 10);
			areas[0].addPoint(MARGIN, 30);
			areas[0].addPoint(width - MARGIN, 30);
			areas[0].addPoint(width - MARGIN, 10);

			areas[1] = new Polygon();
			areas[1].addPoint(MARGIN, height - MARGIN - 10);
			areas[1].addPoint(MARGIN, height - MARGIN + 10);
			areas[1].addPoint(width - MARGIN, height - MARGIN + 10);
			areas[1].addPoint(width - MARGIN, height - MARGIN - 10);

			areas[2] = new Polygon();
			areas[2].addPoint(10, MARGIN);
			areas[2].addPoint(30, MARGIN);
			areas[2].addPoint(30, height - MARGIN);
			areas[2].addPoint(10, height - MARGIN);

			areas[3] = new Polygon();
			areas[3].addPoint(width - MARGIN - 10, MARGIN);
			areas[3].addPoint(width - MARGIN + 10, MARGIN);
			areas[3].addPoint(width - MARGIN + 10, height - MARGIN - 10);
			areas[3].addPoint(width - MARGIN - 10, height - MARGIN + 10);

			// The fall band joins the left end of the upper band to the right end of the bottom
			// band; areas[5] mirrors it for the up diagonal.
			areas[4] = new Polygon();
			areas[4].addPoint(MARGIN, 10);
			areas[4].addPoint(MARGIN, 30);
			areas[4].addPoint(width - MARGIN, height - MARGIN + 10);
			areas[4].addPoint(width - MARGIN, height - MARGIN - 10);

			areas[5] = new Polygon();
			areas[5].addPoint(MARGIN, height - MARGIN - 10);
			areas[5].addPoint(MARGIN, height - MARGIN + 10);
			areas[5].addPoint(width - MARGIN, 30);
			areas[5].addPoint(width - MARGIN, 10);
		}

		public void mouseClicked(MouseEvent e) {
			refreshLines();

			DebugHelper.UIUtil.debugLog(e.getX() + "," + e.getY());
			// Areas are tested in index order and the loop stops at the first hit, so where bands
			// overlap near the corners a side wins over a diagonal; a click that hits no area
			// changes nothing.
			for (int i = 0; i < areas.length; i++) {
				DebugHelper.UIUtil.debugLog(areas[i]);
				if (areas[i].contains(e.getX(), e.getY())) {
					// Index i gives the bit 1 << i, which the chain below matches against BORDER
					// values; i = 4, for instance, yields 16, the fall diagonal.
					int borderDirection = 1 << i;
					DebugHelper.UIUtil.debugLog("border direction:"
							+ borderDirection);

					BorderStyle selectStyle = null;
					if (borderDirection == BORDER.BOTTOM.value()) {
						selectStyle = _bottomStyle;
					} else if (borderDirection == BORDER.FALL.value()) {
						selectStyle = _fallStyle;

					} else if (borderDirection == BORDER.LEFT.value()) {
						selectStyle = _leftStyle;
					} else if (borderDirection == BORDER.RIGHT.value()) {
						selectStyle = _rightStyle;
					} else if (borderDirection == BORDER.UP.value()) {
						selectStyle = _upStyle;
					} else if (borderDirection == BORDER.UPPER.value()) {
						selectStyle = _upperStyle;
					}
					// The chosen style object is changed in place to the current style and combo
					// colour, then the preview repaints to show it.
					selectStyle.setLineStyle(_selectedStyle);
					selectStyle.setBorderColor((Color) cboColor
							.getSelectedItem());
					pnlLinePreview.repaint();
					break;
				}

			}
		}
	}

	/**
	 * FormAction
	 * 
	 */
	private class FormAction implements ActionListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Commands are compared in lower case. The combo fires select_color, which matches no
			// branch, so its colour is read only when a line is clicked or a preset is applied.
			command = command.toLowerCase();
			if ("select_line_style".equals(command)) {
				_selectedStyle = ((LineStyleButton) e.getSource()).getStyle();
			} else if ("select_action".equals(command)) {
				// Writes the four side styles straight into the border widget and asks the parent
				// to repaint within 50 milliseconds.
				_borderWidget.setLeftBorder(_leftStyle);
				_borderWidget.setRightBorder(_rightStyle);
				_borderWidget.setUpperBorder(_upperStyle);
				_borderWidget.setBottomBorder(_bottomStyle);

				getParent().repaint(50);
			} else if ("cancel_action".equals(command)) {

			} else if ("set_preset".equals(command)) {
				// A preset replaces the working style with a new BorderStyle holding the button's
				// fixed line style and the combo's colour, where a preview click changes the
				// existing object instead.
				LineButton btn = (LineButton) e.getSource();
				BorderStyle newStyle = new BorderStyle();
				newStyle.setBorderColor((Color) cboColor.getSelectedItem());
				newStyle.setLineStyle(btn.getBorderStyle());

				if (btn.getBorderDirection() == BORDER.LEFT) {
					_leftStyle = newStyle;
				} else if (btn.getBorderDirection() == BORDER.RIGHT) {
					_rightStyle = newStyle;
				} else if (btn.getBorderDirection() == BORDER.UPPER) {
					_upperStyle = newStyle;
				} else if (btn.getBorderDirection() == BORDER.BOTTOM) {
					_bottomStyle = newStyle;
				} else if (btn.getBorderDirection() == BORDER.UP) {
					_upStyle = newStyle;
				} else if (btn.getBorderDirection() == BORDER.FALL) {
					_fallStyle = newStyle;
				}

				pnlLinePreview.repaint();
			}
		}

	}

}
