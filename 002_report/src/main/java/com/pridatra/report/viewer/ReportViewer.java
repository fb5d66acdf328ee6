/*
 * A modal, resizable dialog that places a CorePad inside a grey panel in a scroll pane. It drives
 * the pad from a toolbar of page, zoom and print buttons plus a zoom combo box. The constructor
 * builds the components, reads the stream header to size the panel, then gives the storage to the
 * pad, sets zoom 1 and shows page 1. All toolbar controls share one FormAction listener, which
 * dispatches on the lower-cased action command. Navigation replaces the viewer's page counter with
 * whatever CorePad.display returns and shows it as "current/total".
 */
package com.pridatra.report.viewer;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.engine.ReadonlyMemoryStorage;
import com.pridatra.report.engine.ReportStreamHeader;
import com.pridatra.report.ui.control.ZoomCombobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * ReportViewer class used to show the content of PageRender (a subClass of Printable) on screen
 */
@Copyright("panda")
public class ReportViewer
    extends JDialog {
    private JToolBar tlbName = new JToolBar();
    private CorePad pad = new CorePad();
    /**
     * createButton runs from these field initializers, before the constructor body, and it touches
     * no other instance field.
     */
    private JButton btnFirstPage = createButton();
    private JButton btnPrevPage = createButton();
    private JButton btnNextPage = createButton();
    private JButton btnLastPage = createButton();
    private JButton btnZoomIn = createButton();
    private JButton btnZoomOut = createButton();
    private JLabel lblPageNo = new JLabel();
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The 1-based page shown in the label. It starts at 1 to match the display(1) call in the
     * constructor.
     */
    private int _pageIndex = 1;

    private FormAction _action = new FormAction();
    private JScrollPane _scrollPane = new JScrollPane();
    private JButton btnPrint = createButton();
    /**
     * Grey panel with a FlowLayout that holds the pad. initLayout sizes it to the page plus 20
     * pixels, and CorePad.setZoomRate later resizes it as the pad's parent.
     */
    private JPanel _pnlPlaceHolder = new JPanel();
    /**
     * Its Float items are passed straight to CorePad.setZoomRate.
     */
    private JComboBox cboZoom = new ZoomCombobox();

    private ReadonlyMemoryStorage _storage = null;
    /**
     * A separate header copy read by initLayout. It supplies the page count for the label and for
     * the "lastpage" command.
     */
    private ReportStreamHeader _header = null;
    private FlowLayout _layout = new FlowLayout(FlowLayout.LEFT);

    /**
     * The order matters here. jbInit puts the pad inside _pnlPlaceHolder, which setZoomRate needs
     * as its parent. initLayout needs _storage to read the header. setDataStream must come before
     * setZoomRate and display. An exception is only printed, which leaves the dialog partly set
     * up.
     */
    public ReportViewer(ReadonlyMemoryStorage storage) {
        try {
            jbInit();
            _storage = storage;
            initLayout();
            pad.setDataStream(_storage);
            pad.setZoomRate(1.0f);
            pad.display(1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setTitle(Constants.getString("reportviewer.title"));
        this.getContentPane().setLayout(borderLayout1);
        this.setResizable(true);
        this.setModal(true);
        tlbName.setFloatable(false);
        btnFirstPage.setToolTipText(Constants.getString("reportviewer.button.firstpagebutton"));
        btnFirstPage.setActionCommand("firstpage");
        btnFirstPage.setIcon(Constants.FIRST_PAGE_ICON);

        btnPrevPage.setToolTipText(Constants.getString("reportviewer.button.prevbutton"));
        // This command and "nextPage" and "printPage" use mixed case, which FormAction lower-cases
        // before comparing.
        btnPrevPage.setActionCommand("prevPage");
        btnPrevPage.setIcon(Constants.PREV_PAGE_ICON);

        btnNextPage.setToolTipText(Constants.getString("reportviewer.button.nextbutton"));
        btnNextPage.setActionCommand("nextPage");
        btnNextPage.setIcon(Constants.NEXT_PAGE_ICON);

        btnLastPage.setToolTipText(Constants.getString("reportviewer.button.lastpagebutton"));
        btnLastPage.setActionCommand("lastpage");
        btnLastPage.setIcon(Constants.LAST_PAGE_ICON);

        btnZoomIn.setToolTipText(Constants.getString("reportviewer.button.zoominbutton"));
        btnZoomIn.setActionCommand("zoomin");
        btnZoomIn.setIcon(Constants.ZOOMIN_ICON);

        btnZoomOut.setToolTipText(Constants.getString("reportviewer.button.zoomoutbutton"));
        btnZoomOut.setActionCommand("zoomout");
        btnZoomOut.setIcon(Constants.ZOOMOUT_ICON);

        // The combo box fires this command on every selection change. That includes the changes
        // made through setSelectedIndex by the zoom in and zoom out buttons.
        cboZoom.setActionCommand("zoom");

        lblPageNo.setOpaque(true);
        lblPageNo.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        lblPageNo.setBackground(Color.white);
        lblPageNo.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPageNo.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblPageNo.setPreferredSize(new Dimension(60, 26));
        lblPageNo.setMinimumSize(new Dimension(60, 26));

        tlbName.setLayout(_layout);
        tlbName.add(btnPrint);
        tlbName.add(btnPrevPage);
        tlbName.add(btnNextPage);
        tlbName.add(lblPageNo);
        tlbName.add(btnFirstPage);
        tlbName.add(btnLastPage);
        tlbName.add(btnZoomIn);
        tlbName.add(btnZoomOut);
        tlbName.add(cboZoom);

        cboZoom.addActionListener(_action);
        btnPrevPage.addActionListener(_action);
        btnNextPage.addActionListener(_action);
        btnFirstPage.addActionListener(_action);
        btnLastPage.addActionListener(_action);
        btnZoomIn.addActionListener(_action);
        btnZoomOut.addActionListener(_action);

        btnPrint.setToolTipText(Constants.getString("reportviewer.button.printbutton"));
        btnPrint.setActionCommand("printPage");
        btnPrint.setIcon(Constants.PRINT_ICON);
        btnPrint.addActionListener(_action);

        _pnlPlaceHolder.setBackground(new Color(231, 231, 231));

        getContentPane().add(tlbName, BorderLayout.NORTH);
        getContentPane().add(_scrollPane, BorderLayout.CENTER);

        // Replaces the etched border that CorePad sets on itself with a 1-pixel black line.
        pad.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        _pnlPlaceHolder.add(pad);
        _scrollPane.setAutoscrolls(true);
        // The placeholder becomes the scrolled view, so its size decides the scroll range.
        _scrollPane.getViewport().add(_pnlPlaceHolder);

        setIconImage(Constants.PREVIEW_ICON.getImage());
    }

    /**
     * Seeks to 0 because the header is read from the start of the stream. For landscape, width and
     * height are swapped, so a 600×800 pixel page becomes 800×600, and the placeholder becomes
     * 820×620.
     */
    private void initLayout() {
        _storage.seek(0);
        _header = new ReportStreamHeader();
        Utilities.readStreamHeader(_storage, _header);

        float pageWidth = _header.getPageLayout().getPageWidth() * Constants.CM2PIXEL;
        float pageHeight = _header.getPageLayout().getPageHeight() * Constants.CM2PIXEL;

        if (_header.getPageLayout().getOrientation() ==
            Constants.PageOrientation.LANDSCAPE) {
            float tmp = pageWidth;
            pageWidth = pageHeight;
            pageHeight = tmp;
        }

        // Must follow the header read, because the label text uses the header's page count.
        setPageNo();
        pad.setPreferredSize(new Dimension((int) pageWidth, (int) pageHeight));

        _pnlPlaceHolder.setPreferredSize(new Dimension( (int) pageWidth + 20,
            (int) pageHeight + 20));
        _pnlPlaceHolder.setMinimumSize(_pnlPlaceHolder.getPreferredSize());
        _pnlPlaceHolder.setMaximumSize(_pnlPlaceHolder.getPreferredSize());

        _pnlPlaceHolder.setLayout(new FlowLayout());
    }

    /**
     * Copies the stream byte by byte from the start to EOF into a fixed path. This leaves the
     * storage positioned at EOF. Errors are only printed.
     */
    private void saveToFile() {
        try {
            FileOutputStream fout = new FileOutputStream("c:\\dumpooreport.txt");

            _storage.seek(0);
            while (!_storage.isEOF()) {
                fout.write(_storage.readByte());
            }
            fout.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Borderless button with no margin and icon gap, capped at 26×26 so the icons sit tightly in
     * the toolbar.
     */
    private JButton createButton() {
        JButton btn = new JButton();
        btn.setBorderPainted(false);
        btn.setIconTextGap(0);
        Insets m = new Insets(0, 0, 0, 0);
        btn.setMargin(m);
        btn.setMaximumSize(new Dimension(26, 26));
        return btn;
    }

    /**
     * For example, page 3 of 12 shows "3/12".
     */
    private void setPageNo() {
        String lblText = _pageIndex + "/" + _header.getPageCount();
        lblPageNo.setText(lblText);
    }

    private class FormAction
        implements ActionListener {

        /**
         * Lower-casing lets the mixed-case commands set in jbInit match the lower-case literals
         * below.
         */
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            command = command.toLowerCase();

            if ("prevpage".equals(command)) {
                // display keeps the current page when the number is out of range, so pressing
                // previous on page 1 leaves the counter at 1.
                _pageIndex = pad.display(_pageIndex - 1);
                setPageNo();
            }
            else if ("nextpage".equals(command)) {
                _pageIndex = pad.display(_pageIndex + 1);
                setPageNo();
            }
            else if ("firstpage".equals(command)) {
                _pageIndex = pad.display(1);
                setPageNo();
            }
            else if ("lastpage".equals(command)) {
                _pageIndex = pad.display(_header.getPageCount());
                setPageNo();
            }
            else if ("zoom".equals(command)) {
                // The selected item is a Float from ZoomCombobox, so it can be cast and used
                // directly as the rate.
                pad.setZoomRate( ( (Float) cboZoom.getSelectedItem()).
                                floatValue());
            }

            else if ("printpage".equals(command))
                pad.print();
            else if ("zoomin".equals(command)) {
                // Steps one item up the ascending list and stops at the last factor. The zoom is
                // then applied from the selection even when it is already at the top, which
                // rebuilds the image.
                if (cboZoom.getSelectedIndex() < cboZoom.getItemCount() - 1)
                    cboZoom.setSelectedIndex(cboZoom.getSelectedIndex() + 1);
                pad.setZoomRate( ( (Float) cboZoom.getSelectedItem()).
                                floatValue());
            }

            else if ("zoomout".equals(command)) {
                // Steps one item down and stops at index 0, the smallest factor. The zoom is
                // reapplied in the same way.
                if (cboZoom.getSelectedIndex() > 0)
                    cboZoom.setSelectedIndex(cboZoom.getSelectedIndex() - 1);
                pad.setZoomRate( ( (Float) cboZoom.getSelectedItem()).
                                floatValue());
            }
        }
    }
}
