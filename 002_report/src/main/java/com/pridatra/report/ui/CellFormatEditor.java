/*
 * Modal dialog that edits a copied cell's font and borders through two property panels and decides
 * whether cells get merged. The constructor stores the cell, builds the layout in jbInit and then
 * lets each panel read the cell in initForm. OK writes every panel back into the cell, sets the
 * spans for the merge choice, marks the dialog committed and disposes it; Cancel or closing the
 * window only hides it. Because the dialog is modal, showing it blocks until OK or Cancel, and
 * isCommitted then tells whether the cell was changed.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Edits the format of a copy of a cell: its font and its borders, and whether
 * the selected cells are merged.
 */
@Copyright("panda")
public class CellFormatEditor extends JDialog
{
    private JTabbedPane tabbedProperty = new JTabbedPane();
    private BorderLayout layout = new BorderLayout();
    private FontPropertyPanel fontProperty = new FontPropertyPanel();
    private BorderPropertyPanel borderProperty = new BorderPropertyPanel();
    /**
     * Panels in the order they are filled and committed; initForm adds them, so the list is empty
     * until then.
     */
    private List<IPropertyEditor> lstProperties = new ArrayList<IPropertyEditor>();
    private JCheckBox chkMerge = new JCheckBox();
    private JButton btnOk = new JButton();
    private JButton btnCancel = new JButton();
    private JPanel pnlButton = new JPanel();
    private FlowLayout flowLayout = new FlowLayout();

    private FormAction _action = new FormAction();
    private boolean _committed = false;
    private DesignTimeCellWidget _cell = null;
    private boolean _singleCell = true;

    /**
     * @param cell the copy of the cell to edit
     * @param singleCell false when the format is for a multi selection
     */
    public CellFormatEditor(DesignTimeCellWidget cell, boolean singleCell)
    {
        super();
        try {
            // _cell and _singleCell must be set before initForm, which reads the spans and hands
            // the cell to the panels.
            _cell = cell;
            _singleCell = singleCell;
            jbInit();
            initForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initForm()
    {
        lstProperties.add(fontProperty);
        lstProperties.add(borderProperty);

        for (IPropertyEditor editor: lstProperties)
        {
            editor.initEditor(_cell, new Object());
        }

        // a selection can be merged, a merged cell unmerged
        boolean merged = _cell.getRowSpan() > 0 || _cell.getColSpan() > 0;
        chkMerge.setSelected(merged);
        // Spans above zero mean merged: a single cell with row and column span 0 gets an
        // unchecked, disabled box, while a multi selection always gets an enabled one.
        chkMerge.setEnabled(!_singleCell || merged);
    }

    private void jbInit() throws Exception
    {
        this.setResizable(false);
        this.setModal(true);
        this.setSize(new Dimension(400, 440));
        this.setTitle(Constants.getString("cellformateditor.title"));
        this.setLayout(layout);
        // Closing the window hides it like Cancel, leaving _committed false.
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        this.getContentPane().add(tabbedProperty, BorderLayout.CENTER);
        this.getContentPane().add(pnlButton, BorderLayout.SOUTH);
        chkMerge.setText(Constants.getString("application.menuitem.mergecells"));
        btnOk.setText(Constants.getString("application.button.ok"));
        btnOk.setActionCommand("confirm_settings");
        btnOk.addActionListener(_action);
        btnOk.setPreferredSize(new Dimension(85, 24));
        btnCancel.setText(Constants.getString("application.button.cancel"));
        btnCancel.setPreferredSize(new Dimension(85, 24));
        btnCancel.setActionCommand("cancel_settings");
        btnCancel.addActionListener(_action);
        flowLayout.setAlignment(FlowLayout.RIGHT);
        pnlButton.setLayout(flowLayout);
        pnlButton.add(chkMerge);
        pnlButton.add(btnOk);
        pnlButton.add(btnCancel);

        tabbedProperty.add(Constants.getString("cellformateditor.label.font"), fontProperty);
        tabbedProperty.add(Constants.getString("cellformateditor.label.border"), borderProperty);
        tabbedProperty.setFocusable(false);

        // Enter triggers OK.
        getRootPane().setDefaultButton(btnOk);
    }

    private class FormAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Lower-casing makes the match ignore the case of the command.
            String cmdName = e.getActionCommand().toLowerCase();
            if ("confirm_settings".equals(cmdName))
            {
                // Panels write their values into the cell before the span is changed below.
                for (IPropertyEditor editor: lstProperties)
                {
                    editor.commitEdit();
                }
                // A checked box on a single cell means it was already merged, so its spans are
                // kept; only a multi selection gets the span set to 1.
                if (chkMerge.isSelected() && !_singleCell)
                {
                    // SetCellFormatAction merges when the span is set
                    _cell.setRowSpan(1);
                }
                else if (!chkMerge.isSelected())
                {
                    // Clearing both spans to 0 unmerges the cell.
                    _cell.setRowSpan(0);
                    _cell.setColSpan(0);
                }
                _committed = true;
                CellFormatEditor.this.dispose();
            }
            else if ("cancel_settings".equals(cmdName))
            {
                CellFormatEditor.this.setVisible(false);
            }
        }
    }

    /**
     * True only after OK; Cancel and the close box leave it false.
     */
    public boolean isCommitted()
    {
        return _committed;
    }
}
