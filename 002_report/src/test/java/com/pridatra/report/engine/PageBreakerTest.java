/*
 * Tests the report engine by running PageBreaker over a report with a chosen number of detail rows
 * and splitting the text instruction stream it writes into pages at each "PAGE\tEND\n" marker.
 * ItemReport supplies the data: hasMoreData counts rows, the section callbacks set field values,
 * and printComplete records the page count, which breakPages then checks against the pages it
 * split out. The preview test runs printPreview, takes the viewer's storage by reflection and
 * replays it through PageRender onto a recording proxy and onto a BufferedImage. Another test
 * builds a one-page stream by hand with InstructionTarget to check the drawn colours and line
 * width in the rendered pixels.
 */
package com.pridatra.report.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.common.Constants;
import com.pridatra.report.common.GraphicsTarget;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.viewer.ReportViewer;

import java.awt.Color;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report engine on test.rpt: a page header field HEAD, a detail field
 * ITEM (20 high), page number and count in the page footer, TOTAL in the
 * report footer, on an A4 page with 1.5 cm bottom margin.
 */
public class PageBreakerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The test report is read from the classpath; getPath yields a file path, which both
     * AbstractReport and Files.readAllBytes are given.
     */
    static final String TEST_RPT = PageBreakerTest.class
            .getResource("/com/pridatra/report/test.rpt").getPath();

    /** A report with the given number of detail rows. */
    public static class ItemReport extends AbstractReport {
        /**
         * These start as null; the first test expects them to be set while the report runs, from
         * the fields of test.rpt with the same ids.
         */
        public PrintField HEAD = null;
        public PrintField ITEM = null;
        public PrintField TOTAL = null;
        private final int _count;
        private int _row = 0;
        /**
         * Stays -1 until printComplete runs, so breakPages fails if the engine never reports a
         * count.
         */
        int _pageCount = -1;
        /**
         * When true, printComplete only records the count; setting it false lets the base class go
         * on and open the preview.
         */
        public boolean _captureOnly = true;

        public ItemReport(int count) {
            this(TEST_RPT, count);
        }

        public ItemReport(String reportFile, int count) {
            super(reportFile);
            _count = count;
        }

        public boolean hasMoreData() {
            // The post-increment makes this true exactly _count times and leaves _row one ahead.
            // With count 3 the checks see 0, 1 and 2, so processDetail reads _row as 1, 2 and 3
            // and prints item1 to item3; the fourth check sees 3 and ends the data.
            return _row++ < _count;
        }

        protected void startReport(PrintSection section) {
        }

        protected void startPage(PrintSection section) {
            // Set at the start of every page, so each page's stream carries "head".
            HEAD.setValue("head");
        }

        protected void processDetail(PrintSection section) {
            ITEM.setValue("item" + _row);
        }

        protected void endPage(PrintSection section) {
        }

        protected void endReport(PrintSection section) {
            // Set only when the report ends, so "total" appears on the last page alone.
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
        // String.split drops trailing empty strings, so a stream that ends with the marker gives
        // one entry per page.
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
        // "Title" is printed on the first page and not on the second.
        assertTrue(pages[0].contains("TXT\tTitle\t"));
        assertFalse(pages[1].contains("TXT\tTitle\t"));
        assertTrue(pages[0].contains("TXT\titem1\t"));
        // With 35 details on page 1, rows 36 to 60 land on page 2, so item60 is there.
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
        // Lets the base printComplete run, which opens the preview that previewStream waits for.
        report._captureOnly = false;
        ReadonlyMemoryStorage storage = previewStream(report);
        PageRender render = new PageRender(storage);

        List<Object[]> calls = new ArrayList<Object[]>();
        // Index 1 is the second of the two pages, so the page number and count are both 2 and its
        // details run from item36 to item60.
        render.printPad(recorder(calls), 1);
        // recorded compares with equals, so the int argument must arrive boxed as Integer 2.
        assertTrue(recorded(calls, "putClientProperty", "PAGENO_KEY", 2));
        assertTrue(recorded(calls, "putClientProperty", "PAGECOUNT_KEY", 2));
        assertTrue(recorded(calls, "drawText", "item60"));
        assertFalse(recorded(calls, "drawText", "item1"));
        assertTrue(recorded(calls, "drawPageNo"));
        assertTrue(recorded(calls, "drawPageCount"));

        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        PageFormat format = new PageFormat();
        // Printable page indexes are zero based, so index 0 exists and index 2 lies past the two
        // pages.
        assertEquals(Printable.PAGE_EXISTS, render.print(image.createGraphics(), format, 0));
        assertEquals(Printable.NO_SUCH_PAGE, render.print(image.createGraphics(), format, 2));
    }

    @Test
    public void anElementThatTheEngineDoesNotKnowIsSkipped() throws Exception {
        // Puts an unknown remark element before the first column element; the report must still
        // print its fields.
        String rpt = new String(Files.readAllBytes(Paths.get(TEST_RPT)), "UTF-8")
                .replaceFirst("<column ", "<remark text =\"later\" ></remark>\n<column ");
        File file = folder.newFile("remark.rpt");
        Files.write(file.toPath(), rpt.getBytes("UTF-8"));

        ItemReport report = new ItemReport(file.getPath(), 3);
        String[] pages = breakPages(report);
        assertTrue(pages[0].contains("TXT\thead\t"));
        assertTrue(pages[0].contains("TXT\titem3\t"));
    }

    @Test
    public void streamedShapesKeepTheirLineWidthAndColours() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InstructionTarget writer = new InstructionTarget(out);
        // The page holds a filled rounded rectangle, a line and a rectangle with a 6 wide edge, in
        // that order after the colours are set.
        writer.startPage();
        writer.setForecolor(Color.blue);
        writer.setBackcolor(Color.red);
        writer.fillRoundedRect(10, 10, 60, 60, 8, 8);
        writer.drawLine(0, 100, 200, 100);
        writer.drawRect(250, 10, 350, 110, 6f);
        writer.endPage();

        // the stream as AbstractReport hands it to the viewer: header, page offsets, pages
        ReportStreamHeader header = new ReportStreamHeader();
        header.setPageCount(1);
        header.setPageLayout(new ItemReport(1)._page.getPageLayout());
        MemoryStorage storage = new MemoryStorage();
        Utilities.writeStreamHeader(storage, header);
        storage.push(Utilities.intToByteArray(876 + 8));
        storage.push(Utilities.intToByteArray(out.size()));
        storage.push(out.toByteArray());
        PageRender render = new PageRender(new ReadonlyMemoryStorage(storage.readAllBuffer()));

        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        PageFormat format = new PageFormat();
        render.print(image.createGraphics(), format, 0);
        int x0 = (int) format.getImageableX() + 2;
        int y0 = (int) format.getImageableY();
        // A point inside the filled rounded rectangle takes the background colour.
        assertEquals(Color.red.getRGB(), image.getRGB(x0 + 35, y0 + 35));
        // the line after the filled shape is drawn in the foreground colour
        assertEquals(Color.blue.getRGB(), image.getRGB(x0 + 100, y0 + 100));
        // the rectangle's edge is 6 wide
        assertEquals(Color.blue.getRGB(), image.getRGB(x0 + 252, y0 + 60));

        // after an image fill, shapes are drawn in the colour again
        BufferedImage texture = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        // A texture with one red pixel, so the colour of the later line shows whether the fill's
        // paint was left in place.
        texture.setRGB(0, 0, Color.red.getRGB());
        BufferedImage canvas = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        GraphicsTarget target = new GraphicsTarget(canvas);
        target.setForecolor(Color.blue);
        target.fillWithImage(0, 0, 20, 20, texture);
        target.drawLine(0, 40, 99, 40);
        // The line at y 40 lies below the 20 by 20 fill.
        assertEquals(Color.blue.getRGB(), canvas.getRGB(40, 40));
    }

    /** Runs the preview and takes the stream that the viewer shows. */
    public static ReadonlyMemoryStorage previewStream(AbstractReport report) throws Exception {
        // The viewer is shown asynchronously, so it is polled below instead of being taken from
        // the call.
        report.printPreview();
        ReportViewer viewer = null;
        // Up to 100 tries of 100 ms, about 10 seconds; if several viewers show, the last one found
        // is kept.
        for (int i = 0; i < 100 && viewer == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ReportViewer && w.isShowing()) {
                    viewer = (ReportViewer) w;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(viewer);
        // The viewer's storage is private, so it is read by reflection.
        Field field = ReportViewer.class.getDeclaredField("_storage");
        field.setAccessible(true);
        final ReportViewer shown = viewer;
        // The window is disposed on the event thread before its storage field is read.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                shown.dispose();
            }
        });
        return (ReadonlyMemoryStorage) field.get(viewer);
    }

    private static OutputTarget recorder(final List<Object[]> calls) {
        // Every method call on the proxy is added to calls as its name followed by its arguments,
        // and null is returned.
        return (OutputTarget) Proxy.newProxyInstance(OutputTarget.class.getClassLoader(),
                new Class[] { OutputTarget.class }, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<Object>();
                    call.add(method.getName());
                    // args is null for a call without arguments, leaving just the name.
                    if (args != null) {
                        for (Object arg : args) {
                            call.add(arg);
                        }
                    }
                    calls.add(call.toArray());
                    return null;
                });
    }

    /**
     * True if any call starts with the prefix; later arguments are ignored, so recorded(calls,
     * "drawPageNo") matches any drawPageNo call.
     */
    private static boolean recorded(List<Object[]> calls, Object... prefix) {
        for (Object[] call : calls) {
            // A call shorter than the prefix can never match, and this also keeps the index below
            // within the call.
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
