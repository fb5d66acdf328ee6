/*
 * A modal dialog for one page. The constructor builds the form in jbInit and then fills it from
 * the page in initForm. Picking a paper writes that paper's size into the width and height fields.
 * OK runs commitEdit, which first checks the class name, then parses the six numbers into a copy
 * of the page layout. Only after both steps pass is the copy handed to the page, so a refused
 * value leaves the page as it was. OK closes the dialog only on success; Cancel always closes it.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.PageLayout;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.ui.control.EnumCellRender;
import com.pridatra.report.ui.control.NumberTextField;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the paper, orientation and margins of a report page and the names of
 * the report class that the page compiles to.
 */
@Copyright("panda")
public class PageSetup extends JDialog
{
    /**
     * initForm selects the paper whose toString equals the layout's paper ID, and commitEdit
     * stores that toString back, so the paper ID is the media name's string form.
     */
    private static final MediaSizeName[] PAPERS = { MediaSizeName.ISO_A3,
        MediaSizeName.ISO_A4, MediaSizeName.ISO_A5, MediaSizeName.JIS_B4,
        MediaSizeName.JIS_B5, MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL };

    private JPanel pnlLayout = new JPanel();
    /**
     * Ten rows of label and field, one for each addRow call in jbInit, with 5 pixels between
     * columns and 3 between rows.
     */
    private GridLayout gridLayout = new GridLayout(10, 2, 5, 3);
    private JComboBox cboPaper = new JComboBox(PAPERS);
    private NumberTextField txtWidth = null;
    private NumberTextField txtHeight = null;
    private JComboBox cboOrientation = new JComboBox();
    private NumberTextField txtTopMargin = null;
    private NumberTextField txtBottomMargin = null;
    private NumberTextField txtLeftMargin = null;
    private NumberTextField txtRightMargin = null;
    private JTextField txtClassName = new JTextField();
    private JTextField txtPackageName = new JTextField();
    private JButton btnOk = new JButton();
    private JButton btnCancel = new JButton();
    private JPanel pnlButton = new JPanel();
    private FlowLayout flowLayout = new FlowLayout();

    /**
     * One listener serves the paper box and both buttons; it tells them apart by action command.
     */
    private FormAction _action = new FormAction();
    private DesignTimePageWidget _page = null;

    public PageSetup(DesignTimePageWidget page)
    {
        super();
        // An exception while building or filling the form is printed, and the constructor still
        // returns.
        try {
            _page = page;
            jbInit();
            initForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NumberTextField createNumberField()
    {
        // Each field gets its own format, which shows at most three integer digits and two
        // fraction digits, for example 29.7.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumIntegerDigits(3);
        numberFormat.setMaximumFractionDigits(2);
        return new NumberTextField(numberFormat);
    }

    /**
     * Adds one grid row: the label text looked up by its key, then the field. Rows fill the grid
     * in call order.
     */
    private void addRow(String labelKey, java.awt.Component field)
    {
        pnlLayout.add(new JLabel(Constants.getString(labelKey)));
        pnlLayout.add(field);
    }

    private void jbInit() throws Exception
    {
        this.setResizable(false);
        this.setModal(true);
        this.setSize(new Dimension(340, 360));
        this.setTitle(Constants.getString("pagesetup.title"));
        this.setLayout(new BorderLayout());
        // Closing from the title bar only hides the dialog and commits nothing; the buttons
        // dispose it.
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);

        txtWidth = createNumberField();
        txtHeight = createNumberField();
        txtTopMargin = createNumberField();
        txtBottomMargin = createNumberField();
        txtLeftMargin = createNumberField();
        txtRightMargin = createNumberField();

        // Only the command is set here; the listener is added at the end of initForm, so filling
        // the form does not overwrite the size fields.
        cboPaper.setActionCommand("select_paper");
        cboOrientation.setModel(Utilities.getModelFromEnum(Constants.PageOrientation.class));
        cboOrientation.setRenderer(new EnumCellRender());

        pnlLayout.setLayout(gridLayout);
        pnlLayout.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        addRow("pagesetup.label.paper", cboPaper);
        addRow("pagesetup.label.width", txtWidth);
        addRow("pagesetup.label.height", txtHeight);
        addRow("pagesetup.label.orientation", cboOrientation);
        addRow("pagesetup.label.topmargin", txtTopMargin);
        addRow("pagesetup.label.bottommargin", txtBottomMargin);
        addRow("pagesetup.label.leftmargin", txtLeftMargin);
        addRow("pagesetup.label.rightmargin", txtRightMargin);
        addRow("pagesetup.label.classname", txtClassName);
        addRow("pagesetup.label.packagename", txtPackageName);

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

        this.getContentPane().add(pnlLayout, BorderLayout.CENTER);
        this.getContentPane().add(pnlButton, BorderLayout.SOUTH);
        // Pressing Enter in any field presses OK, which commits the form.
        getRootPane().setDefaultButton(btnOk);
        this.setLocationRelativeTo(null);
    }

    private void initForm()
    {
        PageLayout layout = _page.getPageLayout();
        // If no paper name matches the layout's ID, the combo keeps its first item, ISO A3.
        for (MediaSizeName paper : PAPERS)
        {
            if (paper.toString().equals(layout.getPaperID()))
            {
                cboPaper.setSelectedItem(paper);
            }
        }
        // These values are shown now and read back by getNumber on OK; a field the user leaves
        // alone returns the value set here.
        txtWidth.setValue(layout.getPageWidth());
        txtHeight.setValue(layout.getPageHeight());
        cboOrientation.setSelectedItem(layout.getOrientation());
        txtTopMargin.setValue(layout.getTopMargin());
        txtBottomMargin.setValue(layout.getBottomMargin());
        txtLeftMargin.setValue(layout.getLeftMargin());
        txtRightMargin.setValue(layout.getRightMargin());
        txtClassName.setText(_page.getClassName());
        txtPackageName.setText(_page.getPackageName());
        // from now on a chosen paper fills in its size
        cboPaper.addActionListener(_action);
    }

    /**
     * commitEdit turns the typed text into the field's value and throws ParseException when the
     * text does not parse; the value is then read as a float.
     */
    private float getNumber(NumberTextField field) throws ParseException
    {
        field.commitEdit();
        return ((Number) field.getValue()).floatValue();
    }

    /**
     * Applies the form to a copy of the page layout, then to the page.
     * @return false when a value is refused
     */
    private boolean commitEdit()
    {
        // The name is trimmed. An empty name skips the check and is stored as empty.
        String className = txtClassName.getText().trim();
        if (className.length() > 0 && !StringUtils.isValidVariableName(className))
        {
            JOptionPane.showMessageDialog(this,
                Constants.getString("pagesetup.invalidclassname"),
                getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Works on a copy, so if a later number fails to parse, for example the bottom margin
        // after width and height were already set, the page's own layout is untouched.
        PageLayout layout = _page.getPageLayout().copy();
        try {
            layout.setPageWidth(getNumber(txtWidth));
            layout.setPageHeight(getNumber(txtHeight));
            layout.setTopMargin(getNumber(txtTopMargin));
            layout.setBottomMargin(getNumber(txtBottomMargin));
            layout.setLeftMargin(getNumber(txtLeftMargin));
            layout.setRightMargin(getNumber(txtRightMargin));
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(this,
                Constants.getString("pagesetup.invalidnumber"),
                getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Stores the media name's string form, the same form that initForm matches against.
        if (cboPaper.getSelectedItem() != null)
        {
            layout.setPaperID(cboPaper.getSelectedItem().toString());
        }
        layout.setOrientation((Constants.PageOrientation) cboOrientation.getSelectedItem());

        _page.setPageLayout(layout);
        // the design page is as wide as its columns and as high as its sections
        _page.fitPageWidth();
        _page.recalculateHeight();
        // The class and package names are written only after every check has passed.
        _page.setClassName(className);
        _page.setPackageName(txtPackageName.getText().trim());
        return true;
    }

    private class FormAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Lower-cased before the comparisons; the commands set in jbInit are already lower
            // case.
            String cmdName = e.getActionCommand().toLowerCase();
            if ("select_paper".equals(cmdName))
            {
                // MediaSize gives the paper size in millimetres, and dividing by ten fills in the
                // fields, so ISO A4 at 210 x 297 mm becomes 21.0 and 29.7. The orientation box is
                // not used here.
                MediaSize size = MediaSize.getMediaSizeForName(
                    (MediaSizeName) cboPaper.getSelectedItem());
                txtWidth.setValue(size.getX(MediaSize.MM) / 10.0f);
                txtHeight.setValue(size.getY(MediaSize.MM) / 10.0f);
            }
            else if ("confirm_settings".equals(cmdName))
            {
                // When commitEdit refuses a value it has already shown the message, and the dialog
                // stays open.
                if (commitEdit())
                {
                    PageSetup.this.dispose();
                }
            }
            else if ("cancel_settings".equals(cmdName))
            {
                // Nothing from the form has been written to the page, so disposing discards every
                // edit.
                PageSetup.this.dispose();
            }
        }
    }
}
