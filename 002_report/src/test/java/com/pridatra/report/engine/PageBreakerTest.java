package com.pridatra.report.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.common.Constants;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.viewer.ReportViewer;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The report engine on test.rpt: a page header field HEAD, a detail field
 * ITEM (20 high), page number and count in the page footer, TOTAL in the
 * report footer, on an A4 page with 1.5 cm bottom margin.
 */
public class PageBreakerTest {

    static final String TEST_RPT = PageBreakerTest.class
            .getResource("/com/pridatra/report/test.rpt").getPath();

    /** A report with the given number of detail rows. */
    public static class ItemReport extends AbstractReport {
        public PrintField HEAD = null;
        public PrintField ITEM = null;
        public PrintField TOTAL = null;
        private final int _count;
        private int _row = 0;
        int _pageCount = -1;
        public boolean _captureOnly = true;

        public ItemReport(int count) {
            super(TEST_RPT);
            _count = count;
        }

        public boolean hasMoreData() {
            return _row++ < _count;
        }

        protected void startReport(PrintSection section) {
        }

        protected void startPage(PrintSection section) {
            HEAD.setValue("head");
        }

        protected void processDetail(PrintSection section) {
            ITEM.setValue("item" + _row);
        }

        protected void endPage(PrintSection section) {
        }

        protected void endReport(PrintSection section) {
            TOTAL.setValue("total");
        }

        @Override
        public void printComplete(int[] fileOffset, int pageCount) {
            _pageCount = pageCount;
            if (!_captureOnly) {
                super.printComplete(fileOffset, pageCount);
            }
        }
    }

    /** Runs the page breaker and returns the instruction stream by page. */
    private static String[] breakPages(ItemReport report) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PageBreaker(report, out).run();
        String[] pages = out.toString().split("PAGE\tEND\n");
        assertEquals(report._pageCount, pages.length);
        return pages;
    }

    @Test
    public void fieldsAreBoundByIdAndPrintedInTheirSections() {
        ItemReport report = new ItemReport(60);
        String[] pages = breakPages(report);

        assertNotNull(report.HEAD);
        assertNotNull(report.ITEM);
        assertNotNull(report.TOTAL);
        for (String page : pages) {
            assertTrue(page.contains("TXT\thead\t"));
        }
        assertTrue(pages[0].contains("TXT\tTitle\t"));
        assertFalse(pages[1].contains("TXT\tTitle\t"));
        assertTrue(pages[0].contains("TXT\titem1\t"));
        assertTrue(pages[1].contains("TXT\titem60\t"));
        assertFalse(pages[0].contains("TXT\ttotal\t"));
        assertTrue(pages[1].contains("TXT\ttotal\t"));
    }

    @Test
    public void detailsBreakOntoANewPageWhenThePageIsFull() {
        assertEquals(1, breakPages(new ItemReport(10)).length);

        // 35 details fit under the report and page header of page 1
        String[] pages = breakPages(new ItemReport(60));
        assertEquals(2, pages.length);
        assertTrue(pages[0].contains("TXT\titem35\t"));
        assertFalse(pages[0].contains("TXT\titem36\t"));
        assertTrue(pages[1].contains("TXT\titem36\t"));

        // in landscape the paper width is the height of the page
        ItemReport landscape = new ItemReport(60);
        landscape._page.getPageLayout().setOrientation(Constants.PageOrientation.LANDSCAPE);
        assertEquals(3, breakPages(landscape).length);
    }

    @Test
    public void reportFooterThatDoesNotFitGoesToANewPage() {
        // 35 details leave no room for the report footer on page 1
        String[] pages = breakPages(new ItemReport(35));
        assertEquals(2, pages.length);
        assertTrue(pages[1].contains("TXT\ttotal\t"));
        assertFalse(pages[1].contains("TXT\titem"));
    }

    @Test
    public void previewStreamDrawsEachPageWithItsNumberAndTheCount() throws Exception {
        ItemReport report = new ItemReport(60);
        report._captureOnly = false;
        ReadonlyMemoryStorage storage = previewStream(report);
        PageRender render = new PageRender(storage);

        List<Object[]> calls = new ArrayList<Object[]>();
        render.printPad(recorder(calls), 1);
        assertTrue(recorded(calls, "putClientProperty", "PAGENO_KEY", 2));
        assertTrue(recorded(calls, "putClientProperty", "PAGECOUNT_KEY", 2));
        assertTrue(recorded(calls, "drawText", "item60"));
        assertFalse(recorded(calls, "drawText", "item1"));
        assertTrue(recorded(calls, "drawPageNo"));
        assertTrue(recorded(calls, "drawPageCount"));

        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        PageFormat format = new PageFormat();
        assertEquals(Printable.PAGE_EXISTS, render.print(image.createGraphics(), format, 0));
        assertEquals(Printable.NO_SUCH_PAGE, render.print(image.createGraphics(), format, 2));
    }

    /** Runs the preview and takes the stream that the viewer shows. */
    public static ReadonlyMemoryStorage previewStream(AbstractReport report) throws Exception {
        report.printPreview();
        ReportViewer viewer = null;
        for (int i = 0; i < 100 && viewer == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ReportViewer && w.isShowing()) {
                    viewer = (ReportViewer) w;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(viewer);
        Field field = ReportViewer.class.getDeclaredField("_storage");
        field.setAccessible(true);
        final ReportViewer shown = viewer;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                shown.dispose();
            }
        });
        return (ReadonlyMemoryStorage) field.get(viewer);
    }

    private static OutputTarget recorder(final List<Object[]> calls) {
        return (OutputTarget) Proxy.newProxyInstance(OutputTarget.class.getClassLoader(),
                new Class[] { OutputTarget.class }, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<Object>();
                    call.add(method.getName());
                    if (args != null) {
                        for (Object arg : args) {
                            call.add(arg);
                        }
                    }
                    calls.add(call.toArray());
                    return null;
                });
    }

    private static boolean recorded(List<Object[]> calls, Object... prefix) {
        for (Object[] call : calls) {
            boolean same = call.length >= prefix.length;
            for (int i = 0; same && i < prefix.length; i++) {
                same = prefix[i].equals(call[i]);
            }
            if (same) {
                return true;
            }
        }
        return false;
    }
}
