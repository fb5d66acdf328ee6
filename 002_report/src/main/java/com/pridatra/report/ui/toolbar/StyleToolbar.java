/*
 * Toolbar that edits the style of the selected report widget through the context's controller:
 * font name, size and the four font toggles, horizontal and vertical alignment, fore and back
 * colour, cell merging and cell borders. init builds and adds the controls, fills the two combo
 * boxes and then attaches the one shared FormAction listener. Each edit reads the current control
 * states, writes one property to the controller and calls refreshWidget, which commits undo and
 * redraws. The colour and border buttons open popups whose callbacks apply the chosen value, and
 * border choices go to one of eight ISetBorderAction strategies. switchState loads a newly
 * selected controller's values into the controls while _actionDisable is raised, so those changes
 * are not written back.
 */
package com.pridatra.report.ui.toolbar;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.EditorFeature;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.FontManager;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.controller.CellController;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.controller.MultiController;
import com.pridatra.report.ui.Configuration;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.control.CellBorderPanel;
import com.pridatra.report.ui.control.ColorPanel;
import com.pridatra.report.ui.control.FontListRender;
import com.pridatra.report.ui.control.FontSizeListRender;
import com.pridatra.report.ui.control.ICallbackButton;
import com.pridatra.report.widget.BorderStyle;
import com.pridatra.report.widget.CompositeBorder;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;

@Copyright("panda")
public class StyleToolbar extends AbstractToolbar {
	/**
	 * One listener is shared by every button and combo box, and it branches on the lowercased
	 * action command.
	 */
	private FormAction action = new FormAction();
	/**
	 * The button created here is replaced in init by the one from createButton, which is the one
	 * that is added and listened to.
	 */
	private JButton btnBackColor = new JButton();
	private JToggleButton btnBold;
	private JToggleButton btnCenterAlign;
	private JToggleButton btnItalic;
	private JToggleButton btnLeftAlign;
	private JToggleButton btnRightAlign;
	private JToggleButton btnUnderline;
	private JToggleButton btnStrike;
	private JComboBox cmbFontList;
	private JComboBox cmbFontSizeList;
	private JToggleButton btnTopAlign = null;
	private JToggleButton btnMergeCells = null;
	private JToggleButton btnMiddleAlign = null;
	private JToggleButton btnBottomAlign = null;
	/**
	 * buttonGroup1 holds the top, middle and bottom toggles and buttonGroup2 holds left, center
	 * and right, so each group has at most one toggle selected.
	 */
	private ButtonGroup buttonGroup1 = new ButtonGroup();
	private ButtonGroup buttonGroup2 = new ButtonGroup();

	private JButton btnSelectBorder = null;
	/**
	 * These callbacks are handed to the colour and border popups, which call popupDownClicked with
	 * the chosen value.
	 */
	private ForeColorDropDownAction forecolorAction = new ForeColorDropDownAction();
	private BackColorDropDownAction backcolorAction = new BackColorDropDownAction();
	private SelectBorderDropDownAction selectborderaction = new SelectBorderDropDownAction();
	/**
	 * The button created here is replaced in init by the one from createButton.
	 */
	private JButton btnForeColor = new JButton();
	/**
	 * While true, FormAction ignores every event; switchState raises it so that the combo
	 * selections and toggles it sets do not turn into property writes on the controller.
	 */
	private boolean _actionDisable = false;

	/**
	 * Font names come from FontManager in its order, and sizes come from Configuration as Float
	 * values.
	 */
	private void loadFontInfo() {
		Vector<FontInfo> vecFont = FontManager.getFontList();
		Vector<String> vecFontName = new Vector<String>(vecFont.size());
		for (FontInfo info : vecFont) {
			vecFontName.add(info.getFontName());
		}

		DefaultComboBoxModel model = new DefaultComboBoxModel(vecFontName);
		cmbFontList.setModel(model);

		Vector<Float> vecFontSize = Configuration.getFontSizeList();
		DefaultComboBoxModel modelSize = new DefaultComboBoxModel(vecFontSize);
		cmbFontSizeList.setModel(modelSize);
		// Float equality is by value, so this selects the list entry equal to DEFAULT_SIZE; a
		// non-editable combo keeps its old selection when no entry is equal.
		cmbFontSizeList.setSelectedItem(new Float(Constants.DEFAULT_SIZE));
	}

	/**
	 * Builds one complete FontInfo from all six controls, so a single change such as bold also
	 * reapplies the current name, size and other toggles; a size must be selected in the size
	 * combo.
	 */
	private void setFontInfo() {
		String fontname = (String) cmbFontList.getSelectedItem();
		Float fontsize = (Float) cmbFontSizeList.getSelectedItem();
		boolean isBold = btnBold.isSelected();
		boolean isItalic = btnItalic.isSelected();
		boolean isUnderline = btnUnderline.isSelected();
		boolean isStrike = btnStrike.isSelected();

		FontInfo fontInfo = new FontInfo(fontname, fontsize.floatValue(), isBold, isItalic, isUnderline, isStrike);

		if (fontInfo != null) {
			// The controller is the one the context holds at the moment of the click, i.e. the one
			// switchState last loaded.
			IWidgetController control = _context.getController();
			control.setProperty(EditorFeature.FONT, fontInfo);
			refreshWidget();
		}

	}

	/**
	 * LEFT is the fallback when neither center nor right is selected; because the three toggles
	 * share a group, a click on center leaves only center selected and gives CENTER.
	 */
	private void setHorizontalAlignment() {
		HORIZONTAL_ALIGN align = HORIZONTAL_ALIGN.LEFT;
		if (this.btnCenterAlign.isSelected())
			align = HORIZONTAL_ALIGN.CENTER;
		else if (this.btnRightAlign.isSelected())
			align = HORIZONTAL_ALIGN.RIGHT;

		IWidgetController control = _context.getController();
		control.setProperty(EditorFeature.HORIZONTAL_ALIGNMENT, align);
		refreshWidget();
	}

	/**
	 * TOP is the fallback in the same way; a click on bottom leaves only bottom selected in
	 * buttonGroup1 and gives BOTTOM.
	 */
	private void setVerticalAlignment() {
		VERTICAL_ALIGN align = VERTICAL_ALIGN.TOP;
		if (this.btnMiddleAlign.isSelected())
			align = VERTICAL_ALIGN.MIDDLE;
		else if (this.btnBottomAlign.isSelected())
			align = VERTICAL_ALIGN.BOTTOM;

		IWidgetController control = _context.getController();
		control.setProperty(EditorFeature.VERTICAL_ALIGNMENT, align);
		refreshWidget();
	}

	/**
	 * Commits the pending undo action on the default context's undo manager, redraws every widget
	 * on the draw pad and asks Swing to repaint it within 50 ms.
	 */
	private void refreshWidget() {
		EditorContext.findDefault().getUndoManager().commitAction();
		_context.getDrawPad().drawAll();
		_context.getDrawPad().repaint(50);
	}

	@Override
	public void setContext(EditorContext context) {
		super.setContext(context);
	}

	private class FormAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// switchState sets this flag while it changes control states, and returning here keeps
			// those changes from being written back.
			if (_actionDisable)
				return;

			String command = e.getActionCommand();
			// Lowercasing lets mixed-case commands match; the commands set in init are already
			// lowercase.
			command = command.toLowerCase();

			// Each of the four font toggles goes to setFontInfo, which reads all of them together.
			if ("bold_action".equals(command)) {
				setFontInfo();
				return;
			} else if ("italic_action".equals(command)) {
				setFontInfo();
				return;
			} else if ("underline_action".equals(command)) {
				setFontInfo();
				return;
			} else if ("strike_action".equals(command)) {
				setFontInfo();
				return;
			} else if ("leftalign_action".equals(command)) {
				setHorizontalAlignment();
				return;
			} else if ("centeralign_action".equals(command)) {
				setHorizontalAlignment();
				return;
			} else if ("rightalign_action".equals(command)) {
				setHorizontalAlignment();
				return;
			} else if ("topalign_action".equals(command)) {
				setVerticalAlignment();
				return;
			} else if ("middlealign_action".equals(command)) {
				setVerticalAlignment();
				return;
			} else if ("bottomalign_action".equals(command)) {
				setVerticalAlignment();
				return;
			} else if ("mergecells_action".equals(command)) {
				// A CellController means a single cell is selected, so the command is unmerge; any
				// other controller gets merge. switchState enables this toggle for a cell only
				// when it spans, and for a group only with more than one child.
				if (_context.getController() instanceof CellController) {
					ActionDispatcher.dispatch("unmergecells", _context.getController().getStartSection(), _context,
							_context.getController().getWidget());
				} else {
					ActionDispatcher.dispatch("mergecells", _context.getController().getStartSection(), _context,
							_context.getController().getWidget());
				}
			} else if ("fontsize_action".equals(command)) {
				// Picking a font name or a size also rebuilds the full FontInfo from every
				// control.
				setFontInfo();
			} else if ("fontname_action".equals(command)) {
				setFontInfo();
			} else if ("selectborderaction".equals(command)) {
				// The popup is placed at its button, and the choice comes back through the
				// callback passed with it.
				CellBorderPanel.createBorderPopup(btnSelectBorder, selectborderaction);
			} else if ("setforecolor".equals(command)) {
				ColorPanel.createColorPopup(btnForeColor, forecolorAction);
			} else if ("setbackcolor".equals(command)) {
				ColorPanel.createColorPopup(btnBackColor, backcolorAction);
			}
		}
	}

	/**
	 * Must run after init has created the controls. Each call registers the listener once more on
	 * every control.
	 */
	public void addListeners() {
		btnBold.addActionListener(action);
		btnCenterAlign.addActionListener(action);
		btnItalic.addActionListener(action);
		btnStrike.addActionListener(action);
		btnLeftAlign.addActionListener(action);
		btnRightAlign.addActionListener(action);
		btnTopAlign.addActionListener(action);
		btnMiddleAlign.addActionListener(action);
		btnBottomAlign.addActionListener(action);
		btnUnderline.addActionListener(action);
		btnForeColor.addActionListener(action);
		btnBackColor.addActionListener(action);
		btnSelectBorder.addActionListener(action);

		btnMergeCells.addActionListener(action);
		cmbFontList.addActionListener(action);
		cmbFontSizeList.addActionListener(action);
	}

	@Override
	public String getID() {
		return "style";
	}

	@Override
	public void init() {
		// The 2-pixel margin is applied to the toolbar at the end of init.
		Insets m = new Insets(2, 2, 2, 2);

		cmbFontList = new JComboBox();
		cmbFontList.setRenderer(new FontListRender());
		cmbFontList.setActionCommand("fontname_action");
		// The preferred and maximum sizes are equal, which keeps the combo at a fixed width in the
		// toolbar layout.
		cmbFontList.setMaximumSize(new Dimension(160, 24));
		cmbFontList.setPreferredSize(new Dimension(160, 24));
		add(cmbFontList);

		cmbFontSizeList = new JComboBox();
		cmbFontSizeList.setActionCommand("fontsize_action");
		cmbFontSizeList.setRenderer(new FontSizeListRender());
		cmbFontSizeList.setMaximumSize(new Dimension(40, 24));
		cmbFontSizeList.setPreferredSize(new Dimension(40, 24));
		cmbFontSizeList.setMaximumSize(new Dimension(40, 24));
		add(cmbFontSizeList);
		addSeparator();

		// Toggle buttons come from AbstractToolbar's factory; each one's action command is what
		// FormAction matches on.
		btnBold = super.createToggleButton();
		btnBold.setIcon(Constants.BOLD_ICON);
		btnBold.setActionCommand("bold_action");
		add(btnBold);

		btnItalic = super.createToggleButton();
		btnItalic.setIcon(Constants.ITALIC_ICON);
		btnItalic.setActionCommand("italic_action");
		add(btnItalic);

		btnUnderline = super.createToggleButton();
		btnUnderline.setIcon(Constants.UNDERLINE_ICON);
		btnUnderline.setActionCommand("underline_action");
		add(btnUnderline);

		btnStrike = super.createToggleButton();
		btnStrike.setIcon(Constants.STRIKE_ICON);
		btnStrike.setActionCommand("strike_action");
		add(btnStrike);

		addSeparator();

		btnLeftAlign = super.createToggleButton();
		btnLeftAlign.setIcon(Constants.LEFT_ALIGN_ICON);
		btnLeftAlign.setActionCommand("leftalign_action");
		// Left and top start selected, which matches the LEFT and TOP fallbacks used when applying
		// alignment.
		btnLeftAlign.setSelected(true);
		buttonGroup2.add(btnLeftAlign);
		add(btnLeftAlign);

		btnCenterAlign = super.createToggleButton();
		btnCenterAlign.setIcon(Constants.CENTER_ALIGN_ICON);
		btnCenterAlign.setActionCommand("centeralign_action");
		buttonGroup2.add(btnCenterAlign);
		add(btnCenterAlign);

		btnRightAlign = super.createToggleButton();
		btnRightAlign.setIcon(Constants.RIGHT_ALIGN_ICON);
		btnRightAlign.setActionCommand("rightalign_action");
		buttonGroup2.add(btnRightAlign);
		add(btnRightAlign);

		// The colour, vertical alignment, merge and border buttons are created here and added
		// further down in toolbar order.
		btnForeColor = super.createButton();
		btnForeColor.setIcon(Constants.MENU_FORECOLOR_ICON);
		btnForeColor.setActionCommand("setforecolor");

		btnBackColor = super.createButton();
		btnBackColor.setIcon(Constants.MENU_BACKCOLOR_ICON);
		btnBackColor.setActionCommand("setbackcolor");

		btnTopAlign = super.createToggleButton();
		btnTopAlign.setActionCommand("topalign_action");
		btnTopAlign.setSelected(true);
		btnTopAlign.setIcon(Constants.TOP_ALIGN_ICON);
		buttonGroup1.add(btnTopAlign);

		btnMergeCells = super.createToggleButton();
		btnMergeCells.setActionCommand("mergecells_action");
		btnMergeCells.setIcon(Constants.MERGECELL_ICON);

		btnMiddleAlign = super.createToggleButton();
		btnMiddleAlign.setActionCommand("middlealign_action");
		btnMiddleAlign.setIcon(Constants.MIDDLE_ALIGN_ICON);
		buttonGroup1.add(btnMiddleAlign);

		btnBottomAlign = super.createToggleButton();
		btnBottomAlign.setActionCommand("bottomalign_action");
		btnBottomAlign.setIcon(Constants.BOTTOM_ALIGN_ICON);
		buttonGroup1.add(btnBottomAlign);

		btnSelectBorder = super.createButton();
		btnSelectBorder.setIcon(Constants.CELL_BORDER_ICON);
		btnSelectBorder.setActionCommand("selectborderaction");

		// The order of the add calls fixes the toolbar layout: merge, vertical alignment, colours,
		// then border.
		add(btnMergeCells);
		addSeparator();
		add(btnTopAlign);
		add(btnMiddleAlign);
		add(btnBottomAlign);
		addSeparator();
		add(btnForeColor);
		add(btnBackColor);
		addSeparator();

		add(btnSelectBorder);
		setFloatable(false);
		setMargin(m);
		revalidate();
		// The combo models are filled before addListeners, so the selections made while loading
		// reach no FormAction.
		loadFontInfo();
		addListeners();
	}

	/**
	 * The popup value is cast to Color and set on the controller the context holds at the time of
	 * the click.
	 */
	private class BackColorDropDownAction implements ICallbackButton {
		public void popupDownClicked(Object value) {
			IWidgetController control = _context.getController();
			control.setProperty(EditorFeature.BACKGROUNDCOLOR, (Color) value);
			refreshWidget();
		}
	}

	private class ForeColorDropDownAction implements ICallbackButton {
		public void popupDownClicked(Object value) {
			IWidgetController control = _context.getController();
			control.setProperty(EditorFeature.FORECOLOR, (Color) value);
			refreshWidget();
		}
	}

	/**
	 * The popup value is a 1-based choice; value 4 gives index 3, SetOutlineBorderAction. A single
	 * cell uses the two-argument form. For a MultiWidget the row and column bounds are read once,
	 * and each DesignTimeCellWidget child goes through the six-argument form, which decides from
	 * those bounds whether the cell lies on the edge. Other widget types only get a refresh.
	 */
	private class SelectBorderDropDownAction implements ICallbackButton {
		public void popupDownClicked(Object value) {
			IWidgetController control = _context.getController();
			IWidget widget = control.getWidget();
			if (widget instanceof DesignTimeCellWidget) {
				_borderActions[((Integer) value).intValue() - 1].setBorder(control.getStartSection(),
						(DesignTimeCellWidget) widget);
			} else if (widget instanceof MultiWidget) {
				MultiWidget multiWidget = (MultiWidget) widget;
				Iterator<IWidget> itr = multiWidget.iterator();
				int leftColumn = multiWidget.getMinColumn();
				int rightColumn = multiWidget.getMaxColumn();
				int topRow = multiWidget.getMinRow();
				int bottomRow = multiWidget.getMaxRow();
				while (itr.hasNext()) {
					IWidget w = itr.next();
					if (w instanceof DesignTimeCellWidget) {
						_borderActions[((Integer) value).intValue() - 1].setBorder(control.getStartSection(), topRow,
								bottomRow, leftColumn, rightColumn, (DesignTimeCellWidget) w);
					}
				}
			}
			refreshWidget();
			// refreshWidget committed on the default context's undo manager; this commit is on
			// this toolbar's own context.
			_context.getUndoManager().commitAction();
		}
	}

	// Indexed by the border popup's selected value minus one.
	private ISetBorderAction[] _borderActions = new ISetBorderAction[] { new SetBottomBorderAction(),
			new SetFallBorderAction(), new SetLeftBorderAction(), new SetOutlineBorderAction(),
			new SetRemoveBorderAction(), new SetRightBorderAction(), new SetTopBorderAction(), new SetUpBorderAction() };

	/**
	 * Each strategy edits a copy of the cell's border and sets the copy back on the cell.
	 */
	private static class SetBottomBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setBottomBorder(BorderStyle.createLineBorder());
			widget.setBorder(border);

			AbstractDesignTimeSectionWidget.copyCellLowerBorder(widget);
		}

		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			// A cell reaches the bottom edge when row plus rowSpan equals bottomRow: a cell at row
			// 2 with rowSpan 1 gives 3 and matches only when bottomRow is 3.
			if (widget.getRow() + widget.getRowSpan() == bottomRow) {
				setBorder(section, widget);
			}
		}
	}

	private static class SetFallBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setFallBorder(BorderStyle.createLineBorder());
			widget.setBorder(border);
		}

		/**
		 * The fall border is applied to every cell of the group, whatever its position.
		 */
		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			setBorder(section, widget);
		}
	}

	private static class SetLeftBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setLeftBorder(BorderStyle.createLineBorder());
			widget.setBorder(border);

			AbstractDesignTimeSectionWidget.copyCellLeftBorder(widget);
		}

		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			// Only cells whose column equals the group's leftColumn receive the left line.
			if (leftColumn == widget.getColumn()) {
				setBorder(section, widget);
			}
		}
	}

	/**
	 * The one-cell form sets all four sides. The group form sets a side only on cells at that edge
	 * of the group, and also sets the facing side of the neighbouring cell outside the group, so
	 * both cells on a shared edge carry the line.
	 */
	private static class SetOutlineBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setLeftBorder(BorderStyle.createLineBorder());
			border.setRightBorder(BorderStyle.createLineBorder());
			border.setUpperBorder(BorderStyle.createLineBorder());
			border.setBottomBorder(BorderStyle.createLineBorder());
			widget.setBorder(border);

			AbstractDesignTimeSectionWidget.copyCellBorders(widget);
		}

		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			if (widget.getColumn() == leftColumn) {
				CompositeBorder border = widget.getBorder().copy();
				border.setLeftBorder(BorderStyle.createLineBorder());
				widget.setBorder(border);

				// getLeftCell may return null, e.g. at the section edge, and then only the group's
				// own cell is changed.
				DesignTimeCellWidget leftCell = section.getLeftCell(widget);
				if (leftCell != null) {
					CompositeBorder leftBorder = leftCell.getBorder().copy();
					leftBorder.setRightBorder(BorderStyle.createLineBorder());
					leftCell.setBorder(leftBorder);
				}
			}

			// A cell at column 3 with colSpan 2 gives 5, so it gets the right line only when
			// rightColumn is 5.
			if (widget.getColumn() + widget.getColSpan() == rightColumn) {
				CompositeBorder border = widget.getBorder().copy();
				border.setRightBorder(BorderStyle.createLineBorder());
				widget.setBorder(border);

				DesignTimeCellWidget rightCell = section.getRightCell(widget);
				if (rightCell != null) {
					CompositeBorder rightBorder = rightCell.getBorder().copy();
					rightBorder.setLeftBorder(BorderStyle.createLineBorder());
					rightCell.setBorder(rightBorder);
				}
			}

			// Cells whose row equals topRow get the upper line, and the cell above gets a bottom
			// line.
			if (widget.getRow() == topRow) {
				CompositeBorder border = widget.getBorder().copy();
				border.setUpperBorder(BorderStyle.createLineBorder());
				widget.setBorder(border);

				DesignTimeCellWidget upperCell = section.getUpperCell(widget);
				if (upperCell != null) {
					CompositeBorder upperBorder = upperCell.getBorder().copy();
					upperBorder.setBottomBorder(BorderStyle.createLineBorder());
					upperCell.setBorder(upperBorder);
				}
			}

			// The same row plus rowSpan test as for the bottom border selects the cells on the
			// lower edge.
			if (widget.getRow() + widget.getRowSpan() == bottomRow) {
				CompositeBorder border = widget.getBorder().copy();
				border.setBottomBorder(BorderStyle.createLineBorder());
				widget.setBorder(border);

				DesignTimeCellWidget lowerCell = section.getLowerCell(widget);
				if (lowerCell != null) {
					CompositeBorder lowerBorder = lowerCell.getBorder().copy();
					lowerBorder.setUpperBorder(BorderStyle.createLineBorder());
					lowerCell.setBorder(lowerBorder);
				}
			}
		}
	}

	/**
	 * Every side, including fall and up, is set to none, and the group form does this for every
	 * cell regardless of position.
	 */
	private static class SetRemoveBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setLeftBorder(BorderStyle.createNoneBorder());
			border.setRightBorder(BorderStyle.createNoneBorder());
			border.setUpperBorder(BorderStyle.createNoneBorder());
			border.setBottomBorder(BorderStyle.createNoneBorder());
			border.setFallBorder(BorderStyle.createNoneBorder());
			border.setUpBorder(BorderStyle.createNoneBorder());
			widget.setBorder(border);

			AbstractDesignTimeSectionWidget.copyCellBorders(widget);
		}

		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			setBorder(section, widget);
		}
	}

	private static class SetRightBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setRightBorder(BorderStyle.createLineBorder());
			widget.setBorder(border);

			AbstractDesignTimeSectionWidget.copyCellRightBorder(widget);
		}

		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			// The right edge uses column plus colSpan: column 0 with colSpan 3 matches rightColumn
			// 3.
			if (rightColumn == widget.getColumn() + widget.getColSpan()) {
				setBorder(section, widget);
			}
		}
	}

	private static class SetTopBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setUpperBorder(BorderStyle.createLineBorder());
			widget.setBorder(border);

			AbstractDesignTimeSectionWidget.copyCellUpperBorder(widget);
		}

		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			// Only cells starting at the group's topRow receive the upper line.
			if (topRow == widget.getRow()) {
				setBorder(section, widget);
			}
		}

	}

	private static class SetUpBorderAction implements ISetBorderAction {

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget) {
			CompositeBorder border = widget.getBorder().copy();
			border.setUpBorder(BorderStyle.createLineBorder());
			widget.setBorder(border);
		}

		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget) {
			// As with fall, the up border goes to every cell of the group.
			setBorder(section, widget);
		}
	}

	/**
	 * The six-argument form is used for groups and receives the group's bounds; the two-argument
	 * form applies to one cell unconditionally.
	 */
	private interface ISetBorderAction {
		public void setBorder(AbstractDesignTimeSectionWidget section, int topRow, int bottomRow, int leftColumn,
				int rightColumn, DesignTimeCellWidget widget);

		public void setBorder(AbstractDesignTimeSectionWidget section, DesignTimeCellWidget widget);
	}

	/**
	 * A null controller disables every control. Otherwise each control is enabled by the feature
	 * the controller reports, and the enabled controls are then loaded with the controller's
	 * current values.
	 */
	public void switchState(IWidgetController controller) {
		// Raised before any change, so combo selections made below do not fire edits through
		// FormAction.
		_actionDisable = true;
		if (controller == null) {
			this.btnBackColor.setEnabled(false);
			this.cmbFontList.setEnabled(false);
			this.cmbFontSizeList.setEnabled(false);
			this.btnBold.setEnabled(false);
			this.btnItalic.setEnabled(false);
			this.btnUnderline.setEnabled(false);
			this.btnStrike.setEnabled(false);
			this.btnForeColor.setEnabled(false);
			this.btnLeftAlign.setEnabled(false);
			this.btnCenterAlign.setEnabled(false);
			this.btnRightAlign.setEnabled(false);
			this.btnTopAlign.setEnabled(false);
			this.btnMiddleAlign.setEnabled(false);
			this.btnMergeCells.setEnabled(false);
			this.btnBottomAlign.setEnabled(false);
			this.btnSelectBorder.setEnabled(false);
			// The flag is cleared before this early return as well; otherwise every later user
			// action would be ignored.
			_actionDisable = false;
			return;
		}

		btnBackColor.setEnabled(controller.queryFeatures(EditorFeature.BACKGROUNDCOLOR));

		// One FONT feature check enables both combos and all four font toggles together.
		boolean isSupport = controller.queryFeatures(EditorFeature.FONT);

		cmbFontList.setEnabled(isSupport);
		cmbFontSizeList.setEnabled(isSupport);
		btnBold.setEnabled(isSupport);
		btnItalic.setEnabled(isSupport);
		btnUnderline.setEnabled(isSupport);
		btnStrike.setEnabled(isSupport);

		btnForeColor.setEnabled(controller.queryFeatures(EditorFeature.FORECOLOR));

		isSupport = controller.queryFeatures(EditorFeature.HORIZONTAL_ALIGNMENT);
		btnLeftAlign.setEnabled(isSupport);
		btnCenterAlign.setEnabled(isSupport);
		btnRightAlign.setEnabled(isSupport);

		isSupport = controller.queryFeatures(EditorFeature.VERTICAL_ALIGNMENT);
		btnTopAlign.setEnabled(isSupport);
		btnMiddleAlign.setEnabled(isSupport);
		btnBottomAlign.setEnabled(isSupport);

		// The button's foreground shows the colour currently set on the selection.
		if (btnForeColor.isEnabled()) {
			btnForeColor.setForeground((Color) controller.getProperty(EditorFeature.FORECOLOR));
		}

		if (cmbFontList.isEnabled()) {
			// The controller is expected to return a FontInfo whenever it supports FONT.
			FontInfo font = (FontInfo) controller.getProperty(EditorFeature.FONT);
			// a font or size that the lists lack is added, so that it stays the cell's
			DefaultComboBoxModel fontNames = (DefaultComboBoxModel) cmbFontList.getModel();
			DefaultComboBoxModel fontSizes = (DefaultComboBoxModel) cmbFontSizeList.getModel();
			if (fontNames.getIndexOf(font.getFontName()) < 0) {
				fontNames.addElement(font.getFontName());
			}
			if (fontSizes.getIndexOf(new Float(font.getSize())) < 0) {
				fontSizes.addElement(new Float(font.getSize()));
			}
			cmbFontList.setSelectedItem(font.getFontName());
			cmbFontSizeList.setSelectedItem(new Float(font.getSize()));

			// Setting selection on these toggles loads their state without going through
			// setFontInfo.
			btnBold.setSelected(font.isBold());
			btnItalic.setSelected(font.isItalic());
			btnUnderline.setSelected(font.isUnderline());
			btnStrike.setSelected(font.isStrike());
		}

		// Selecting one toggle clears the others in buttonGroup1; a value that is not one of the
		// three leaves the previous selection unchanged.
		if (btnTopAlign.isEnabled()) {
			VERTICAL_ALIGN va = (VERTICAL_ALIGN) controller.getProperty(EditorFeature.VERTICAL_ALIGNMENT);
			if (va == VERTICAL_ALIGN.TOP && !btnTopAlign.isSelected()) {
				btnTopAlign.setSelected(true);
			} else if (va == VERTICAL_ALIGN.MIDDLE && !btnMiddleAlign.isSelected()) {
				btnMiddleAlign.setSelected(true);
			} else if (va == VERTICAL_ALIGN.BOTTOM && !btnBottomAlign.isSelected()) {
				btnBottomAlign.setSelected(true);
			}
		}

		// Same rule for the horizontal group, buttonGroup2.
		if (btnLeftAlign.isEnabled()) {
			HORIZONTAL_ALIGN va = (HORIZONTAL_ALIGN) controller.getProperty(EditorFeature.HORIZONTAL_ALIGNMENT);
			if (va == HORIZONTAL_ALIGN.LEFT && !btnLeftAlign.isSelected()) {
				btnLeftAlign.setSelected(true);
			} else if (va == HORIZONTAL_ALIGN.CENTER && !btnCenterAlign.isSelected()) {
				btnCenterAlign.setSelected(true);
			} else if (va == HORIZONTAL_ALIGN.RIGHT && !btnRightAlign.isSelected()) {
				btnRightAlign.setSelected(true);
			}
		}

		// Merge and border start disabled and unselected and are enabled only in the cases below.
		btnMergeCells.setEnabled(false);
		btnMergeCells.setSelected(false);

		btnSelectBorder.setEnabled(false);
		if (controller instanceof CellController) {
			DesignTimeCellWidget cell = (DesignTimeCellWidget) controller.getWidget();
			// A cell counts as merged when either span is above zero; the toggle then shows
			// selected and a click dispatches unmerge.
			if (cell.getRowSpan() > 0 || cell.getColSpan() > 0) {
				btnMergeCells.setSelected(true);
				btnMergeCells.setEnabled(true);
			}
			btnSelectBorder.setEnabled(true);
		} else if (controller instanceof MultiController) {
			MultiWidget multiW = (MultiWidget) controller.getWidget();
			// With one child or none, merge and border both stay disabled; with more, merge is
			// offered unselected.
			if (multiW.getChildCount() > 1) {
				btnMergeCells.setSelected(false);
				btnMergeCells.setEnabled(true);
				btnSelectBorder.setEnabled(true);
			}
		}
		// Cleared last so that every state change above ran with events ignored.
		_actionDisable = false;
	}
}
