/*
 * Drives two sample reports through the report viewer's print preview and checks what a user would
 * see. Each test opens a preview with preview, which polls the open windows until a showing
 * ReportViewer appears. The viewer is kept in _viewer so that closeViewer can dispose it on the
 * event thread after the test. Toolbar buttons are found by their tool tip through the recursive
 * find and pressed with click; the page label and the pad width show the results. For pixel
 * checks, storage copies the viewer's stream, and draw prints one page of a PageRender built on
 * that copy onto a white image, which hasColor then scans.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.engine.AbstractReport;
import com.pridatra.report.engine.PageRender;
import com.pridatra.report.engine.ReadonlyMemoryStorage;
import com.pridatra.report.viewer.CorePad;
import com.pridatra.report.viewer.ReportViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The sample reports, run from this folder as their README commands do.
 */
public class SampleReportsTest {

    /**
     * Stays null when a test fails before a preview opens; closeViewer then does nothing.
     */
    private ReportViewer _viewer = null;

    @After
    public void closeViewer() throws Exception {
        if (_viewer != null) {
            // invokeAndWait runs dispose on the event thread and waits for it, so the window has
            // stopped showing before the next test polls for a viewer.
            SwingUtilities.invokeAndWait(_viewer::dispose);
        }
    }

    @Test
    public void nouhinshoPreviewPagesThroughTheOrderSheet() throws Exception {
        _viewer = preview(new Nouhinsho());
        // With a null tool tip, find returns the first JLabel in depth-first order, which must be
        // the page counter shown as current/total.
        assertEquals("1/2", find(_viewer, JLabel.class, null).getText());

        click("Next Page");
        assertEquals("2/2", find(_viewer, JLabel.class, null).getText());
        // Pressing Next Page on the last page keeps the counter at 2/2.
        click("Next Page");
        assertEquals("2/2", find(_viewer, JLabel.class, null).getText());
        click("First Page");
        assertEquals("1/2", find(_viewer, JLabel.class, null).getText());
        click("Last Page");
        assertEquals("2/2", find(_viewer, JLabel.class, null).getText());

        CorePad pad = find(_viewer, CorePad.class, null);
        int width = pad.getWidth();
        click("Zoom In");
        assertTrue(pad.getWidth() > width);
        click("Zoom Out");
        // One Zoom Out after one Zoom In must give back exactly the starting width.
        assertEquals(width, pad.getWidth());

        // the detail rows alternate with cyan, the grand total is red
        PageRender render = new PageRender(storage(_viewer));
        assertTrue(hasColor(draw(render, 0), Color.cyan));
        assertTrue(hasColor(draw(render, 1), Color.red));
    }

    @Test
    public void commercialInvoicePrintsOnePage() throws Exception {
        _viewer = preview(new commercialinvoice());
        PageRender render = new PageRender(storage(_viewer));

        assertTrue(hasColor(draw(render, 0), Color.black));
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        // Page index 1 is past the single page, so print must answer NO_SUCH_PAGE.
        assertEquals(Printable.NO_SUCH_PAGE, render.print(image.createGraphics(), new PageFormat(), 1));
    }

    private static ReportViewer preview(AbstractReport report) throws Exception {
        report.printPreview();
        // Up to 100 tries 100 ms apart, about ten seconds, because the viewer window need not be
        // showing yet when printPreview returns.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ReportViewer && w.isShowing()) {
                    return (ReportViewer) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no preview");
    }

    /** A copy of the stream the viewer shows, taken while it does not paint. */
    private static ReadonlyMemoryStorage storage(ReportViewer viewer) throws Exception {
        // The viewer keeps its stream in the private _storage field, which is read here by
        // reflection.
        Field field = ReportViewer.class.getDeclaredField("_storage");
        field.setAccessible(true);
        ReadonlyMemoryStorage shown = (ReadonlyMemoryStorage) field.get(viewer);
        byte[] copy = new byte[shown.getSize()];
        // The copy gets its own ReadonlyMemoryStorage, so the render reads from its own position
        // and does not move the shown stream's position.
        SwingUtilities.invokeAndWait(() -> {
            shown.seek(0);
            shown.read(copy);
        });
        return new ReadonlyMemoryStorage(copy);
    }

    /** Prints a page the way the printer job does, onto an image. */
    private static BufferedImage draw(PageRender render, int pageIndex) {
        BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        // Fills the image white first, because a new TYPE_INT_RGB image starts black and would
        // otherwise match Color.black by itself.
        g.fillRect(0, 0, 600, 850);
        // A default PageFormat is used; the assertion makes a missing page fail here rather than
        // in the colour scan.
        assertEquals(Printable.PAGE_EXISTS, render.print(g, new PageFormat(), pageIndex));
        return image;
    }

    private static boolean hasColor(BufferedImage image, Color color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Exact match with no tolerance: getRGB returns opaque ARGB, the same form
                // Color.getRGB gives for an opaque colour.
                if (image.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void click(String toolTip) throws Exception {
        AbstractButton button = find(_viewer, AbstractButton.class, toolTip);
        // invokeAndWait waits until doClick and its listeners have run, so the label and pad can
        // be read right after.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Depth-first search of the component tree: it returns the first component of the type whose
     * tool tip equals toolTip, or the first of the type when toolTip is null, and returns null
     * when nothing matches.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String toolTip) {
        for (Component c : root.getComponents()) {
            // The cast to JComponent happens only when a tool tip is given; AbstractButton and
            // JLabel are both JComponents.
            if (type.isInstance(c) && (toolTip == null
                    || toolTip.equals(((javax.swing.JComponent) c).getToolTipText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, toolTip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
