/*
 * Shows a modal dialog for the settings of a design-time group header section, with one tab per
 * IPropertyEditor panel, here only a GroupSectionPanel. initForm loads every editor from the
 * section. OK commits every editor, marks the dialog committed and hides it; Cancel or closing the
 * window only hides it. Callers open the dialog with setVisible(true) and can then ask isCommitted
 * whether the section was changed.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

@Copyright("panda")
public class GroupSectionEditor extends JDialog
{
    private JTabbedPane tabbedProperty = new JTabbedPane();
    private BorderLayout layout = new BorderLayout();
    private GroupSectionPanel groupProperty = new GroupSectionPanel();
    /**
     * Editors that initForm loads and OK commits. initForm skips duplicates here because it runs
     * on every show and hide.
     */
    private List<IPropertyEditor> lstProperties = new ArrayList<IPropertyEditor>();
    private JButton btnOk = new JButton();
    private JButton btnCancel = new JButton();
    private JPanel pnlButton = new JPanel();
    private FlowLayout flowLayout = new FlowLayout();
    
    private FormAction _action = new FormAction();
    /**
     * Becomes true when OK commits the editors.
     */
    private boolean _committed = false;
    private DesignTimeGroupHeaderSectionWidget _groupSection = null;
    
    public GroupSectionEditor(DesignTimeGroupHeaderSectionWidget group)
    {
        super();
        try {
            // Stored before initForm, which passes it to each editor.
            _groupSection = group;
            jbInit();
            initForm();    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initForm()
    {
        if (!lstProperties.contains(groupProperty))
        {
            lstProperties.add(groupProperty);
        }

        for (IPropertyEditor editor: lstProperties)
        {
            // GroupSectionPanel ignores the param argument.
            editor.initEditor(_groupSection, new Object());
        }
    }

    private void jbInit() throws Exception
    {
        this.setResizable(false);
        this.setModal(true);
        this.setSize(new Dimension(400, 343));
        this.setTitle(Constants.getString("groupsectioneditor.title"));
        this.setLayout(layout);
        // Closing the window hides it without committing, the same as Cancel.
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        this.getContentPane().add(tabbedProperty, BorderLayout.CENTER);
        this.getContentPane().add(pnlButton, BorderLayout.SOUTH);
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
        pnlButton.add(btnOk);
        pnlButton.add(btnCancel);

        tabbedProperty.add(Constants.getString("groupsectioneditor.label.datafield"), groupProperty);
        tabbedProperty.setFocusable(false);
        
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(btnOk);
    }
    
    /**
     * For a modal dialog, super.setVisible(true) returns only after the dialog is hidden, so
     * initForm runs after closing and reloads the editors from the section. After OK they show the
     * committed values; after Cancel the unsaved edits are discarded. Hiding through FormAction
     * also calls initForm.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        initForm();
    }

    private class FormAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Commands are compared lower-cased, which matches the lower-case strings set on the
            // buttons.
            String cmdName = e.getActionCommand().toLowerCase();
            if ("confirm_settings".equals(cmdName))
            {
                for (IPropertyEditor editor: lstProperties)
                {
                    // Each editor writes its values into the section before the flag is set and
                    // the dialog is hidden.
                    editor.commitEdit();
                }
                _committed = true;
                GroupSectionEditor.this.setVisible(false);
            }
            else if ("cancel_settings".equals(cmdName))
            {
                GroupSectionEditor.this.setVisible(false);
            }
        }
    }
    
    public boolean isCommitted()
    {
        return _committed;
    }
}
