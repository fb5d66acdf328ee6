/*
 * Edits the data field of a design-time group header section through one text field under its
 * label. initEditor casts the widget, copies its data field into the text field and focuses it;
 * commitEdit writes the text back. commitEdit depends on initEditor having set group first.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@Copyright("panda")
public class GroupSectionPanel extends JPanel
    implements IPropertyEditor
{
    private FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
    /**
     * Two rows and one column, which places the label above the text field.
     */
    private GridLayout gridLayout = new GridLayout(2,1);
    private JPanel pnlDataField = new JPanel();
    private JLabel lblDataField = new JLabel();
    private JTextField txtDataField = new JTextField();
    
    private DesignTimeGroupHeaderSectionWidget group = null;
    
    public GroupSectionPanel()
    {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setSize(new Dimension(400, 343));
        this.setLayout(flowLayout);
        pnlDataField.setPreferredSize(new Dimension(200, 44));
        pnlDataField.setLayout(gridLayout);
        lblDataField.setText(Constants.getString("groupsectionpanel.label.datafield"));

        pnlDataField.add(lblDataField, null);
        pnlDataField.add(txtDataField, null);

        this.add(pnlDataField, null);  
    }

    public void initEditor(ISeriableWidget widget, Object param)
    {
        group = (DesignTimeGroupHeaderSectionWidget) widget;
        // Whatever the text field held is replaced each time the editor is initialised.
        txtDataField.setText(group.getDataField());
        txtDataField.requestFocus();
    }

    public void commitEdit()
    {
        // Stores the text exactly as typed, including an empty string.
        group.setDataField(txtDataField.getText());
    }
}
