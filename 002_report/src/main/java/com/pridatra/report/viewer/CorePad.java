/*
 * Renders one report page into an off-screen image and copies the visible part of that image onto
 * the panel. It also hands the same page renderer to the printer system. setDataStream must be
 * called first, because it reads the header and creates the renderer. setZoomRate then allocates
 * the image at the page size times the zoom, and display picks a 1-based page and redraws it. The
 * image, the graphics target wrapping it, the zoom rate and the last visible rectangle are shared
 * by drawPage, paint and setZoomRate.
 */
package com.pridatra.report.viewer;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.GraphicsTarget;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.engine.PageRender;
import com.pridatra.report.engine.ReadonlyMemoryStorage;
import com.pridatra.report.engine.ReportStreamHeader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * CorePad class used to draw the given page from passed in readonlymemorystorage
 */
@Copyright("panda")
public class CorePad extends JPanel {
    /**
     * Created by setDataStream from the storage. It draws pages onto the graphics target, and
     * ReportPager also returns it as the Printable for every printed page.
     */
    private PageRender _render = null;

    /**
     * Filled by setDataStream. It supplies the page count and the page layout, whose width and
     * height are multiplied by Constants.CM2PIXEL to get pixels.
     */
    private ReportStreamHeader _header = new ReportStreamHeader();
    /**
     * The 1-based page now shown. A value of 0 means display has not yet succeeded, and paint
     * checks for this before copying the image.
     */
    private int _pageIndex = 0;
    private ReadonlyMemoryStorage _storage = null;
    /**
     * Off-screen image sized to the zoomed page. setZoomRate replaces it on every zoom change.
     */
    private BufferedImage _buffer = null;
    /**
     * Visible area recorded by the last paint, used to decide whether the page must be redrawn.
     */
    private Rectangle _visibleRect = null;
    private float _zoomRate = 1.0f;
    /**
     * Wraps _buffer. It is created on the first drawPage and re-pointed to each new image after
     * that.
     */
    private GraphicsTarget _target = null;

    public CorePad() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkStream() {
        if (_storage == null)
            return false;
        return true;
    }

    /**
     * Returns the page now shown. With no storage it returns pageNO unchanged. An out-of-range
     * number keeps the current page and returns _pageIndex, so with 5 pages, display(6) on page 5
     * returns 5 and the caller's counter stays in range.
     */
    public int display(int pageNO) {
        if (!checkStream())
            return pageNO;

        if (pageNO < 1 || pageNO > _header.getPageCount())
            return _pageIndex;

        _pageIndex = pageNO;
        drawPage(_pageIndex);
        repaint();
        return pageNO;
    }

    /**
     * Clears the whole image to white, then has the renderer paint page pageNO-1, because the
     * renderer counts from 0. The drawing goes through the target scaled by the zoom rate. _buffer
     * must already exist, which means setZoomRate must have been called.
     */
    private void drawPage(int pageNO) {
        Graphics g = _buffer.getGraphics();

        g.setColor(Color.white);
        g.fillRect(0, 0, _buffer.getWidth(), _buffer.getHeight());

        if (_target == null)
            _target = new GraphicsTarget(_buffer);
        else
            _target.setBackgroundBuffer(_buffer);
        _target.scale(_zoomRate, _zoomRate);

        _render.printPad(_target, pageNO-1);

		g.dispose();
    }

    private void jbInit() throws Exception {
        setBackground(Color.white);
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    }

    /**
     * The && binds tighter than ||. The page is therefore redrawn into the image only when nothing
     * was recorded yet, or when the new visible area is not inside the previous one. Only the
     * visible area is then copied, with identical source and destination rectangles, so no scaling
     * happens here.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (_pageIndex > 0) {
            if (_buffer == null)
                return;

            Graphics2D g2d = (Graphics2D)g;
            Rectangle rect = this.getVisibleRect();
            if (_visibleRect == null || !_visibleRect.contains(rect) &&
                !_visibleRect.equals(rect))
                drawPage(_pageIndex);

            _visibleRect = rect;

            g2d.drawImage(_buffer,
                          (int) rect.getX(),
                          (int) rect.getY(),
                          (int) (rect.getX() + rect.getWidth()),
                          (int) (rect.getY() + rect.getHeight()),
                          (int) rect.getX(),
                          (int) rect.getY(),
                          (int) (rect.getX() + rect.getWidth()),
                          (int) (rect.getY() + rect.getHeight()), null);
        }
        // The outline is drawn on every paint, even before any page has been shown.
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    public int getPageCount() {
        return _header.getPageCount();
    }

    /**
     * Must run before display, setZoomRate or print, since all of them use _header or _render.
     */
    public void setDataStream(ReadonlyMemoryStorage storage) {
        _storage = storage;

        Utilities.readStreamHeader(_storage, _header);
        _render = new PageRender(_storage);
    }

    /**
     * The image is the page size in pixels times the rate. For example, a 600×800 pixel page at
     * rate 1.5 becomes 900×1200, and this is swapped to 1200×900 for landscape. The panel and its
     * parent both take that size, so the scroll pane picks it up after revalidate.
     */
    public void setZoomRate(float rate) {
        _buffer = null;
        _zoomRate = rate;
        Dimension dm = new Dimension((int)(_header.getPageLayout().getPageWidth() * Constants.CM2PIXEL * rate),
                                     (int)(_header.getPageLayout().getPageHeight() * Constants.CM2PIXEL * rate));
        DebugHelper.UIUtil.debugLog(dm);
        //CHECK ORIENTATION, AND SWAP THE VALUE IF NECESSARY
        if (_header.getPageLayout().getOrientation() == Constants.PageOrientation.LANDSCAPE) {
            dm = new Dimension((int) dm.getHeight(), (int) dm.getWidth());
        }
        //SET BUFFER
        _buffer = GraphicsEnvironment.getLocalGraphicsEnvironment().
                  getDefaultScreenDevice().getDefaultConfiguration().
                  createCompatibleImage((int) dm.getWidth(), (int) dm.getHeight());
        //SET DIMENSION
        setPreferredSize(dm);
        setSize(dm);
        setMaximumSize(dm);
        setMinimumSize(dm);

        //SET PARENT LAYOUT
        JPanel pnlParent = (JPanel) getParent();
        //UPDATE GRAPHICS TARGET
        if (_target != null) {
            // Without this the target would keep drawing into the image that was just discarded.
            _target.setBackgroundBuffer(_buffer);
            _target.scale(_zoomRate, _zoomRate);
        }

        // The cast above requires the pad to sit directly in a JPanel, as it does in both viewers
        // in this package.
        pnlParent.setPreferredSize(dm);
        pnlParent.setSize(dm);
        pnlParent.setMaximumSize(dm);
        pnlParent.setMinimumSize(dm);

        pnlParent.revalidate();

        // Before any page is displayed, page 1 is drawn into the image. _pageIndex still stays 0,
        // so paint shows nothing until display succeeds.
        drawPage(_pageIndex > 0 ? _pageIndex : 1);
    }

    /**
     * The user confirms or edits attributes built from the header, and the page format is taken
     * from them. Cancelling the dialog prints nothing. Any exception is printed and also shown as
     * a warning dialog titled with the application title.
     */
    public void print() {
        try{
            PrinterJob job = PrinterJob.getPrinterJob();
            PrintRequestAttributeSet printAttrSet = Utilities.createPrintRequestSet(_header);

            if(job.printDialog(printAttrSet)){
                job.setPageable(new ReportPager(Utilities.getPageFormat(printAttrSet)));
                job.print(printAttrSet);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(),
                Constants.getString("application.title"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Gives every page the same format and the same renderer. The printer system passes the page
     * index on to the renderer when it prints each page.
     */
    private class ReportPager implements Pageable {
        private PageFormat _format = null;
        public ReportPager(PageFormat format) {
            _format = format;
        }
        public int getNumberOfPages() {
            return _header.getPageCount();
        }

        public PageFormat getPageFormat(int pageIndex) {
            return _format;
        }

        public Printable getPrintable(int pageIndex) {
            return _render;
        }

    }

}
