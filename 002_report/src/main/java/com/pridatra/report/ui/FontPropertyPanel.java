/*
 * Lets the user pick a font name, style, size, strike, underline and fore color for a design-time
 * cell, and previews the choice as HTML in a label. initEditor must run first: it takes the cell
 * and its FontInfo, then initForm fills the lists and the color combo and selects the cell's
 * current values. Every list selection change and checkbox action goes through FormAction to
 * resetFont, which rebuilds the preview and writes the current choices straight into the shared
 * _fontInfo object. commitEdit then hands that FontInfo and the selected color back to the cell.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.FontManager;
import com.pridatra.report.ui.control.ColorCellRender;
import com.pridatra.report.ui.control.FontSizeListRender;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Property editor panel for the font and fore color of a cell.
 */
@Copyright("panda")
public class FontPropertyPanel extends JPanel
    implements IPropertyEditor{
    /**
     * Font being edited. resetFont changes this object in place and commitEdit passes it to the
     * cell, so after initEditor it is the object the cell's getFontInfo returned.
     */
    private FontInfo _fontInfo = Constants.DEFAULT_FONT;

    private DesignTimeCellWidget _cell = null;
    private JPanel pnlFontInfo = new JPanel();
    private JPanel pnlStyle = new JPanel();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel lblFont = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JLabel lblStyle = new JLabel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JLabel lblSize = new JLabel();
    private JLabel lblPreview = new JLabel();
    private FlowLayout layout1 = new FlowLayout();
    private SpringLayout mainlayout = new SpringLayout();
    private FlowLayout layout2 = new FlowLayout();
    private JCheckBox chkStrike = new JCheckBox();
    private JCheckBox chkUnderline = new JCheckBox();
    private JPanel pnlPreview = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JList lstFontName = new JList();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JList lstFontStyle = new JList();
    private JScrollPane jScrollPane3 = new JScrollPane();
    private JList lstFontSize = new JList();
    private JLabel lblColor = new JLabel();
    private JComboBox cboColor = new JComboBox();

    /**
     * A single listener instance serves both checkboxes and all three lists, so any change in them
     * ends in resetFont.
     */
    private FormAction _action = new FormAction();


    /**
     * Exceptions from building the components are only printed, so the panel is still constructed
     * even if the build stopped partway.
     */
    public FontPropertyPanel()
    {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are attached here, but the lists stay empty until initForm fills them.
     */
    private void jbInit() throws Exception {
        this.setLayout(mainlayout);
        this.setSize(new Dimension(363, 340));
        pnlFontInfo.setPreferredSize(new Dimension(350, 130));
        pnlStyle.setPreferredSize(new Dimension(350, 30));
        pnlFontInfo.setLayout(layout1);
        pnlStyle.setLayout(layout2);
        jPanel1.setPreferredSize(new Dimension(140, 120));
        jPanel1.setLayout(borderLayout1);
        jPanel2.setPreferredSize(new Dimension(100, 120));
        jPanel2.setLayout(borderLayout2);
        jPanel3.setPreferredSize(new Dimension(80, 120));
        jPanel3.setLayout(borderLayout3);
        lblFont.setText(Constants.getString("fontchooser.fontname"));
        lblStyle.setText(Constants.getString("fontchooser.fontstyle"));
        lblSize.setText(Constants.getString("fontchooser.fontsize"));
        lblPreview.setPreferredSize(new Dimension(300, 80));
        lblPreview.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        layout1.setAlignment(FlowLayout.LEFT);
        layout1.setHgap(10);
        layout1.setVgap(2);
        layout2.setHgap(10);
        layout2.setVgap(2);
        layout2.setAlignment(FlowLayout.LEFT);
        chkStrike.setText(Constants.getString("fontchooser.strike"));
        chkUnderline.setText(Constants.getString("fontchooser.underline"));
        pnlPreview.setSize(new Dimension(10, 100));
        pnlPreview.setPreferredSize(new Dimension(300, 100));
        lstFontSize.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstFontSize.setCellRenderer(new FontSizeListRender());
        jPanel1.add(lblFont, BorderLayout.NORTH);
        jScrollPane1.getViewport().add(lstFontName, null);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        pnlFontInfo.add(jPanel1, null);
        jPanel2.add(lblStyle, BorderLayout.NORTH);
        jScrollPane2.getViewport().add(lstFontStyle, null);
        jPanel2.add(jScrollPane2, BorderLayout.CENTER);
        pnlFontInfo.add(jPanel2, null);
        jPanel3.add(lblSize, BorderLayout.NORTH);
        jScrollPane3.getViewport().add(lstFontSize, null);
        jPanel3.add(jScrollPane3, BorderLayout.CENTER);
        pnlFontInfo.add(jPanel3, null);
        lblColor.setText(Constants.getString("application.label.color"));
        cboColor.setRenderer(new ColorCellRender(true));
        cboColor.setOpaque(false);
        cboColor.setEditable(false);
        cboColor.setPreferredSize(new Dimension(60, 20));
        this.add(pnlFontInfo, null);
        pnlPreview.add(lblPreview, null);
        pnlStyle.add(chkUnderline, null);
        pnlStyle.add(chkStrike, null);
        pnlStyle.add(lblColor);
        pnlStyle.add(cboColor);
        chkUnderline.addActionListener(_action);
        // Both checkboxes share the "set_font" command, which FormAction lower-cases and maps to
        // resetFont.
        chkUnderline.setActionCommand("set_font");
        chkStrike.addActionListener(_action);
        chkStrike.setActionCommand("set_font");
        lstFontName.addListSelectionListener(_action);
        lstFontSize.addListSelectionListener(_action);
        lstFontStyle.addListSelectionListener(_action);
        this.add(pnlStyle, null);
        this.add(pnlPreview, null);
        // SpringLayout stacks the three panels top to bottom. The font lists come first, the style
        // row sits 2 pixels below them, and the preview sits 2 pixels below the style row; each
        // panel is offset 5 pixels from the panel's west edge.
        mainlayout.putConstraint(SpringLayout.WEST, pnlFontInfo, 5, SpringLayout.WEST, this);
        mainlayout.putConstraint(SpringLayout.NORTH, pnlFontInfo, 5, SpringLayout.NORTH, this);
        mainlayout.putConstraint(SpringLayout.EAST, pnlFontInfo, 5, SpringLayout.EAST, this);
        mainlayout.putConstraint(SpringLayout.WEST, pnlStyle, 5, SpringLayout.WEST, this);
        mainlayout.putConstraint(SpringLayout.NORTH, pnlStyle, 2, SpringLayout.SOUTH, pnlFontInfo);
        mainlayout.putConstraint(SpringLayout.EAST, pnlStyle, 5, SpringLayout.EAST, this);
        mainlayout.putConstraint(SpringLayout.WEST, pnlPreview, 5, SpringLayout.WEST, this);
        mainlayout.putConstraint(SpringLayout.NORTH, pnlPreview, 2, SpringLayout.SOUTH, pnlStyle);
        mainlayout.putConstraint(SpringLayout.EAST, pnlPreview, 5, SpringLayout.EAST, this);
        mainlayout.putConstraint(SpringLayout.SOUTH, pnlPreview, 30, SpringLayout.SOUTH, this);
    }

    /**
     * Requires initEditor to have set _cell and _fontInfo, because this method reads the cell's
     * fore color and copies the font.
     */
    private void initForm()
    {
        Vector vecColor = new Vector();

        // Preset colors offered in the combo. The cell's own color is appended further down when
        // it is not one of these.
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

        cboColor.setFocusable(false);
        DefaultComboBoxModel model = new DefaultComboBoxModel(vecColor);
        cboColor.setModel(model);

        /*
          1. font name
         */
        Vector<FontInfo> vecFontInfo = FontManager.getFontList();
        
        DefaultListModel fontNameModel = new DefaultListModel();
        
        for (FontInfo fontInfo: vecFontInfo)
        {
            fontNameModel.addElement(fontInfo.getFontName());
        }
        
        lstFontName.setModel(fontNameModel);
        
        /*
          2. font style;
         */
        DefaultListModel fontStyleModel = new DefaultListModel();
        // The order here fixes the indexes used further down: 0 regular, 1 bold, 2 italic, 3 bold
        // italic.
        fontStyleModel.addElement(STYLE_REGULAR);
        fontStyleModel.addElement(STYLE_BOLD);
        fontStyleModel.addElement(STYLE_ITALIC);
        fontStyleModel.addElement(STYLE_BOLD_ITALIC);
        lstFontStyle.setModel(fontStyleModel);
        
        /*
          3. font size
         */
        Vector<Float> vecFontSize = Configuration.getFontSizeList();
        
        DefaultListModel fontSizeModel = new DefaultListModel();
        for (Float fontSize: vecFontSize)
        {
            fontSizeModel.addElement(fontSize);
        }
        
        lstFontSize.setModel(fontSizeModel);
        
        /*
          4. display what i want to show
         */
        FontInfo fontShow = _fontInfo.copy();
        
        // setSelectedValue compares with equals. The font name must match a list entry exactly and
        // the size must equal one of the Float entries; otherwise that list ends up with nothing
        // selected, and resetFont leaves _fontInfo unchanged.
        lstFontName.setSelectedValue(fontShow.getFontName(), true);
        lstFontSize.setSelectedValue(fontShow.getSize(), true);
        if (fontShow.isBold() && fontShow.isItalic())
        {
            lstFontStyle.setSelectedIndex(3);
        }
        else if (fontShow.isBold())
        {
            lstFontStyle.setSelectedIndex(1);
        }
        else if (fontShow.isItalic())
        {
            lstFontStyle.setSelectedIndex(2);
        }
        else
        {
            lstFontStyle.setSelectedIndex(0);
        }

        // setSelected does not fire an ActionEvent, so these checkboxes do not trigger resetFont
        // themselves. The closing resetFont call in this method applies them to _fontInfo and the
        // preview.
        if (fontShow.isStrike())
        {
            chkStrike.setSelected(true);
        }

        if (fontShow.isUnderline())
        {
            chkUnderline.setSelected(true);
        }

        // JComboBox ignores setSelectedItem for an item missing from a non-editable combo's model,
        // so a color outside the presets is appended first. Color.equals compares the color value,
        // so a preset with the same value is not added twice.
        if (model.getIndexOf(_cell.getForeColor()) < 0)
        {
            model.addElement(_cell.getForeColor());
        }
        cboColor.setSelectedItem(_cell.getForeColor());
        
        // set sample text.
        resetFont();

    }
    
    /**
     * Values shown in the style list. resetFont detects bold and italic by substring, so
     * "BoldItalic" sets both.
     */
    private static final String STYLE_REGULAR = "Regular";
    private static final String STYLE_BOLD = "Bold";
    private static final String STYLE_ITALIC = "Italic";
    private static final String STYLE_BOLD_ITALIC = "BoldItalic";

    /**
     * Handles checkbox actions and list selections. Action commands are lower-cased before
     * comparison, so command strings must be lower case to match.
     */
    private class FormAction implements ActionListener, ListSelectionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String commandName = e.getActionCommand().toLowerCase();

            if ("set_font".equals(commandName))
            {
                resetFont();
            }
            else if ("select_font".equals(commandName))
            {
                setVisible(false);
            }
            else if ("cancel_select".equals(commandName))
            {
                _fontInfo = null;
                setVisible(false);
            }
        }

        public void valueChanged(ListSelectionEvent e)
        {
            // Skips the intermediate events sent while a selection is still changing, so the
            // preview is rebuilt once per final selection.
            if (e.getValueIsAdjusting()) return;

            resetFont();
        }
    }


    /**
     * Returns without touching _fontInfo or the preview until both a font name and a size are
     * selected; a missing style counts as regular. Otherwise it copies every control's state into
     * _fontInfo and sets the preview label to the font name wrapped in HTML.
     */
    private void resetFont() {
        final StringBuffer sbPrefix = new StringBuffer();
        final StringBuffer sbSuffix = new StringBuffer();
        sbPrefix.append("<html>");
        sbSuffix.append("</html>");

        /*
          1. get font name
         */
        String fontName = (String) lstFontName.getSelectedValue();
        Float fontSize = (Float) lstFontSize.getSelectedValue();

        if (fontName == null || fontSize == null) {
            return;
        }

        _fontInfo.setFontName(fontName);
        _fontInfo.setSize(fontSize);

        /*
          2. get font style;
         */
        String fontStyle = (String) lstFontStyle.getSelectedValue();
        fontStyle = fontStyle == null ? "" : fontStyle;

        sbPrefix.append("<span style=\"font-family:");
        sbPrefix.append(fontName);
        sbPrefix.append(";font-size:");
        sbPrefix.append(fontSize);
        sbPrefix.append("px");
        if (fontStyle.indexOf("Bold") >= 0) {
            sbPrefix.append(";font-weight:bold");
            _fontInfo.setBold(true);
        }
        else {
            sbPrefix.append(";font-weight:light");
            _fontInfo.setBold(false);
        }

        if (fontStyle.indexOf("Italic") >= 0) {
            sbPrefix.append(";font-style:italic");
            _fontInfo.setItalic(true);
        }
        else {
            _fontInfo.setItalic(false);
        }

        sbPrefix.append("\">");
        // Closing tags are inserted at the front of the suffix so they close in the reverse order
        // of opening. For Serif, size 12.0, Bold, strike and underline, the preview opens html, a
        // span with font-family:Serif;font-size:12.0px;font-weight:bold, then strike, then u, and
        // then the name Serif. It closes u, strike, span and html in that order.
        sbSuffix.insert(0, "</span>");
        
        /*
          3. Strike through
         */
        if (chkStrike.isSelected()) {
            sbPrefix.append("<strike>");
            sbSuffix.insert(0, "</strike>");
            _fontInfo.setStrike(true);
        }
        else {
            _fontInfo.setStrike(false);
        }

        /*
          4. Underline
         */
        if (chkUnderline.isSelected()) {
            sbPrefix.append("<u>");
            sbSuffix.insert(0, "</u>");
            _fontInfo.setUnderline(true);
        }
        else {
            _fontInfo.setUnderline(false);
        }

        DebugHelper.UIUtil.debugLog("HTML:" + sbPrefix.toString() + fontName + sbSuffix.toString());
        
        lblPreview.setText(sbPrefix.toString() + fontName + sbSuffix.toString());
    }
    
    /**
     * Returns the same object resetFont has been updating, not a copy.
     */
    public FontInfo getSelectedFont()
    {
        return _fontInfo;
    }

    /**
     * Standalone harness that edits a new cell inside a message dialog. The preferred size is
     * copied from the 363 by 340 size set in jbInit so the dialog sizes to it.
     */
    public static void main(String[] argv)
    {
        FontPropertyPanel font = new FontPropertyPanel();
        font.initEditor(new DesignTimeCellWidget(), null);
        font.setPreferredSize(font.getSize());
        
        JOptionPane.showMessageDialog(null, font);
        
        font.getSelectedFont();

        font.setVisible(true);

        System.exit(0);
    }

    /**
     * Must be called before the panel is used. The cast requires a DesignTimeCellWidget, and param
     * is ignored.
     */
    public void initEditor(ISeriableWidget widget, Object param) {
        _cell = (DesignTimeCellWidget) widget;
        _fontInfo = _cell.getFontInfo();
        initForm();
    }

    /**
     * resetFont has already updated the font in place; this hands it to the cell and applies the
     * combo's selected Color.
     */
    public void commitEdit() {
        _cell.setFontInfo(_fontInfo);
        _cell.setForeColor((Color) cboColor.getSelectedItem());
    }
}
