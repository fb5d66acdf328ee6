/*
 * Toolbar for editing the selected cell: a narrow field shows and renames the cell's ID, and a
 * wide field shows and edits its text. switchState fills and enables both fields only for a
 * CellController and remembers that cell; any other controller, or null, leaves them empty and
 * disabled. Enter in either field writes back to the cell and commits an undo action, and Escape
 * in the value field restores the cell's text. init must run before switchState or any key
 * handling, because it creates both fields.
 */
package com.pridatra.report.ui.toolbar;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.controller.CellController;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.ui.MainWindow;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

@Copyright(value = "panda")
public class EditorToolbar extends AbstractToolbar {

    private JTextField txtName = null;
    private JTextField txtValue = null;
    /**
     * Cell last loaded by switchState. It is not reset when another kind of controller is
     * selected; only the fields are cleared and disabled.
     */
    private DesignTimeCellWidget cell = null;

    @Override
    public void switchState(IWidgetController controller) {
        // Reset comes first so that any selection that is not a cell ends with both fields blank
        // and disabled.
        txtName.setEnabled(false);
        txtValue.setEnabled(false);
        txtName.setText("");
        txtValue.setText("");
        if (controller != null && controller instanceof CellController) {
            // The cast requires that a CellController's widget is a DesignTimeCellWidget.
            cell = (DesignTimeCellWidget) controller.getWidget();
            txtName.setEnabled(true);
            txtValue.setEnabled(true);
            txtName.setText(cell.getID());
            txtValue.setText(cell.getText());
        }
    }

    @Override
    public String getID() {
        return "editor";
    }

    @Override
    public void init() {
        setFloatable(false);
        setMargin(new Insets(2, 2, 2, 2));
        txtName = super.createTextField();
        txtName.setMargin(new Insets(2, 2, 2, 2));
        txtName.setPreferredSize(new Dimension(60, 22));
        txtName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                processID(e);
            }
        });
        txtName.setEnabled(false);
        txtValue = super.createTextField();
        txtValue.setMargin(new Insets(2, 2, 2, 2));
        txtValue.setPreferredSize(new Dimension(520, 22));
        txtValue.setEnabled(false);
        txtValue.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                processInput(e);
            }
        });
        add(txtName);
        addSeparator();
        add(txtValue);
        setPreferredSize(new Dimension(200, 25));
    }

    /**
     * Enter writes the field's text into the cell, commits it as an undo action, returns focus to
     * the document window and redraws the draw pad, asking for a repaint within 50 ms. The event
     * is consumed so other listeners do not also handle the Enter.
     */
    private void processInput(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
            DebugHelper.UIUtil.debugLog("Committing Text:"
                    + txtValue.getText());
            cell.setText(txtValue.getText());
            EditorContext.findDefault().getUndoManager().commitAction();
            EditorContext.findDefault().getDocumentWindow().requestFocus();
            _context.getDrawPad().drawAll();
            _context.getDrawPad().repaint(50);
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            txtValue.setText(cell.getText());
            EditorContext.findDefault().getDocumentWindow().requestFocus();
        }
    }

    /**
     * On Enter, the trimmed name must be a valid variable name and must not be a duplicate on the
     * page. If either check fails, an error dialog is shown and the cell keeps its old ID.
     */
    private void processID(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String cellID = txtName.getText().trim();
            if (!StringUtils.isValidVariableName(cellID)) {
                JOptionPane.showMessageDialog(
                        _context.getDocumentWindow(),
                        Constants
                                .getString("editortoolbar.invalidjavavar"),
                        MainWindow.getMainWindow().getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (isDuplicatedID(cellID, cell)) {
                JOptionPane.showMessageDialog(_context.getDocumentWindow(),
                        Constants
                                .getString("editortoolbar.duplicatedid"),
                        MainWindow.getMainWindow().getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                // Order matters here. The cell is removed from the page under its old ID before
                // setID and re-added after it. The section then gets the old ID and the cell, so
                // renaming "a1" to "total" replaces the entry held for "a1".
                String originalID = cell.getID();
                _context.getPage().removeID(cell);
                cell.setID(cellID);
                _context.getPage().addIDToMap(cell);
                ((AbstractDesignTimeSectionWidget) cell.getSection())
                        .replaceCell(originalID, cell);
                EditorContext.findDefault().getUndoManager().commitAction();
                EditorContext.findDefault().getDocumentWindow().requestFocus();
            }
        }
    }

    /**
     * The page decides; the cell itself is passed along with the candidate ID.
     */
    private boolean isDuplicatedID(String cellID, DesignTimeCellWidget cell) {
        return _context.getPage().isDuplicatedID(cellID, cell);
    }

    @Override
    public void setContext(EditorContext context) {
        super.setContext(context);
    }

}
