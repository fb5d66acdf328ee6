/*
 * Main toolbar with new, open, save, undo, redo, cut, copy, paste and compile buttons plus a zoom
 * combo box, all wired to one FormAction listener. A zoom change goes straight to the draw pad.
 * Every other command is lower-cased and passed to ActionDispatcher with the selection's start
 * section, the context and the widget, and undo and redo availability is then refreshed.
 * switchState enables buttons from the selected controller's type and the clipboard, and
 * setContext with null disables the editing buttons. init must run first, since it creates every
 * button that setContext and switchState touch.
 */
package com.pridatra.report.ui.toolbar;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.CellController;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.controller.MultiController;
import com.pridatra.report.controller.RowController;
import com.pridatra.report.ui.Clipboard;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.control.ZoomCombobox;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

@Copyright(value = "panda")
public class StandardToolbar extends AbstractToolbar {

    private static final long serialVersionUID = -4306923844334895440L;
    /**
     * One listener shared by every button and the zoom box; it tells them apart by action command.
     */
    private FormAction action = new FormAction();
    private JButton btnCreateNew, btnOpen, btnSave, btnRedo, btnUndo, btnCopy,
            btnCut, btnPaste, btnCompile;
    /**
     * While true, FormAction ignores events. switchState sets it for the length of its control
     * updates.
     */
    private boolean _actionDisable = false;
    /**
     * 缩放比例
     */
    private JComboBox cmbZoomRate = new ZoomCombobox();

    private void refreshWidget() {
        _context.getDrawPad().drawAll();
        _context.getDrawPad().repaint(50);
    }

    /**
     * The super call with null leads to switchState(null), which only disables zoom; the editing
     * buttons are then disabled here. New and open stay enabled, so a report can still be created
     * or opened without a context.
     */
    public void setContext(EditorContext context) {
        super.setContext(context);
        if (context == null) {
            btnUndo.setEnabled(false);
            btnRedo.setEnabled(false);
            btnSave.setEnabled(false);
            btnCompile.setEnabled(false);
            btnCopy.setEnabled(false);
            btnCut.setEnabled(false);
            btnPaste.setEnabled(false);
        }
    }

    private class FormAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (_actionDisable) {
                return;
            }
            String command = e.getActionCommand();
            // Lower-casing makes matching case-insensitive; for example "compilereport" is already
            // lower case and passes through unchanged.
            command = command.toLowerCase();
            if ("setzoomrate_action".equals(command)) {
                // The cast requires the combo's selected item to be a Float.
                _context.getDrawPad().setZoomRate(
                        (Float) cmbZoomRate.getSelectedItem());
            } else {
                // 默认处理逻辑为由ActionDispatcher分发
                DebugHelper.UIUtil.debugLog(
                        "Dispatch to default action:" + command);
                // Without a context, every argument but the command is null; new and open are the
                // only buttons left enabled in that state.
                if (_context == null) {
                    ActionDispatcher.dispatch(command, null, null, null);
                } else {
                    // With a controller, its start section and widget are passed so the command
                    // acts on the current selection.
                    if (_context.getController() != null) {
                        ActionDispatcher.dispatch(command, _context
                                        .getController().getStartSection(), _context,
                                _context.getController().getWidget());
                    } else {
                        ActionDispatcher.dispatch(command, null, _context, null);
                    }
                    // Refreshed after each dispatch because the command may have added to or used
                    // up the undo history.
                    btnUndo.setEnabled(_context.getUndoManager().canRollback());
                    btnRedo.setEnabled(_context.getUndoManager().canRedo());
                }
            }
        }
    }

    /**
     * Called once at the end of init. Swing notifies a listener once per registration, so a second
     * call would dispatch each click twice.
     */
    public void addListeners() {
        btnSave.addActionListener(action);
        btnCompile.addActionListener(action);
        btnCreateNew.addActionListener(action);
        btnCut.addActionListener(action);
        btnCopy.addActionListener(action);
        btnPaste.addActionListener(action);
        btnOpen.addActionListener(action);
        btnRedo.addActionListener(action);
        btnUndo.addActionListener(action);
    }

    public String getID() {
        return "Standard";
    }

    /**
     * Buttons are added left to right in creation order, with separators between groups. Icons and
     * tooltips come from Constants, and each action command is the text FormAction dispatches.
     */
    public void init() {
        btnCreateNew = super.createButton();
        btnCreateNew.setIcon(Constants.NEW_ICON);
        btnCreateNew.setActionCommand("createreport");
        btnCreateNew.setToolTipText(
                Constants
                        .getString("standardtoolbar.tooltips.new"));
        add(btnCreateNew);
        btnOpen = createButton();
        btnOpen.setIcon(Constants.OPEN_ICON);
        btnOpen.setActionCommand("openreport");
        btnOpen.setToolTipText(Constants
                .getString("standardtoolbar.tooltips.open"));
        add(btnOpen);
        btnSave = createButton();
        btnSave.setIcon(Constants.SAVE_ICON);
        btnSave.setActionCommand("savereport");
        btnSave.setToolTipText(Constants
                .getString("standardtoolbar.tooltips.save"));
        add(btnSave);
        addSeparator();
        btnUndo = createButton();
        btnUndo.setIcon(Constants.UNDO_ICON);
        btnUndo.setActionCommand("undo");
        btnUndo.setToolTipText(Constants
                .getString("standardtoolbar.tooltips.undo"));
        add(btnUndo);
        btnRedo = createButton();
        btnRedo.setIcon(Constants.REDO_ICON);
        btnRedo.setActionCommand("redo");
        btnRedo.setToolTipText(Constants
                .getString("standardtoolbar.tooltips.redo"));
        add(btnRedo);
        addSeparator();
        btnCut = createButton();
        btnCut.setIcon(Constants.CUT_ICON);
        btnCut.setActionCommand("cut");
        btnCut.setToolTipText(Constants
                .getString("standardtoolbar.tooltips.cut"));
        add(btnCut);
        btnCopy = createButton();
        btnCopy.setIcon(Constants.COPY_ICON);
        btnCopy.setActionCommand("copy");
        btnCopy.setToolTipText(Constants
                .getString("standardtoolbar.tooltips.copy"));
        add(btnCopy);
        btnPaste = createButton();
        btnPaste.setIcon(Constants.PASTE_ICON);
        btnPaste.setActionCommand("paste");
        btnPaste.setToolTipText(Constants
                .getString("standardtoolbar.tooltips.paste"));
        add(btnPaste);
        addSeparator();
        btnCompile = createButton();
        btnCompile.setIcon(Constants.COMPILE_ICON);
        btnCompile.setActionCommand("compilereport");
        btnCompile
                .setToolTipText(Constants
                        .getString("standardtoolbar.tooltips.compile"));
        add(btnCompile);
        setFloatable(false);
        setMargin(new Insets(2, 2, 2, 2));
        addSeparator();
        // 缩放
        cmbZoomRate.setActionCommand("setzoomrate_action");
        cmbZoomRate.addActionListener(this.action);
        cmbZoomRate.setMaximumSize(new Dimension(80, 24));
        add(cmbZoomRate);
        revalidate();
        addListeners();
    }

    /**
     * A null controller only disables zoom and leaves the buttons as they were; the early return
     * still clears _actionDisable.
     */
    public void switchState(IWidgetController controller) {
        _actionDisable = true;
        if (controller == null) {
            cmbZoomRate.setEnabled(false);
            _actionDisable = false;
            return;
        }
        btnSave.setEnabled(true);
        btnCompile.setEnabled(true);
        // Reads the context's undo manager, so a non-null controller requires a non-null context.
        btnUndo.setEnabled(_context.getUndoManager().canRollback());
        btnRedo.setEnabled(_context.getUndoManager().canRedo());
        // 是否有Cell被选
        if (controller instanceof MultiController) {
            DesignTimeCellWidget cell = ((MultiWidget) controller.getWidget())
                    .getCell();
            if (cell != null) {
                btnCopy.setEnabled(true);
                btnCut.setEnabled(true);
            } else {
                btnCopy.setEnabled(false);
                btnCut.setEnabled(false);
            }

            if (!Clipboard.isEmpty()) {
                btnPaste.setEnabled(true);
            } else {
                btnPaste.setEnabled(false);
            }
        } else if ((controller instanceof CellController)
                || (controller instanceof RowController)) {
            btnCopy.setEnabled(true);
            btnCut.setEnabled(true);
            if (!Clipboard.isEmpty()) {
                btnPaste.setEnabled(true);
            } else {
                btnPaste.setEnabled(false);
            }
        } else {
            btnCopy.setEnabled(false);
            btnCut.setEnabled(false);
            btnPaste.setEnabled(false);
        }
        cmbZoomRate.setEnabled(true);
        _actionDisable = false;
    }
}
