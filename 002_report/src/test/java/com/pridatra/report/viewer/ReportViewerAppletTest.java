/*
 * Writes a two-page preview stream into a temporary folder and runs the viewer applet as a page
 * would, with the file name as its instructionfile parameter. It then checks the page count and
 * how the next and previous page commands move between pages. A second applet, given a name with
 * no file behind it, must show zero pages.
 */
package com.pridatra.report.viewer;

import static com.pridatra.report.ui.DesignerFixture.find;
import static com.pridatra.report.ui.DesignerFixture.menu;
import static com.pridatra.report.ui.DesignerFixture.onEdt;
import static org.junit.Assert.assertEquals;

import com.pridatra.report.engine.PageBreakerTest;
import com.pridatra.report.engine.ReadonlyMemoryStorage;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet on a page that names a print stream file, as a browser runs it.
 */
public class ReportViewerAppletTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds, initialises and shows the applet on the event thread and returns it. The stub gives
     * the stream name only for the instructionfile parameter, and points both document and code
     * base at index.html in the given folder.
     */
    private static ReportViewerApplet start(String instructionFile, File pageFolder) throws Exception {
        URL page = new File(pageFolder, "index.html").toURI().toURL();
        return onEdt(() -> {
            ReportViewerApplet applet = new ReportViewerApplet();
            applet.setStub(new AppletStub() {
                public boolean isActive() {
                    return true;
                }

                public URL getDocumentBase() {
                    return page;
                }

                public URL getCodeBase() {
                    return page;
                }

                public String getParameter(String name) {
                    return "instructionfile".equals(name) ? instructionFile : null;
                }

                public AppletContext getAppletContext() {
                    return null;
                }

                public void appletResize(int width, int height) {
                }
            });
            JFrame frame = new JFrame();
            frame.getContentPane().add(applet);
            applet.init();
            applet.start();
            frame.setSize(700, 900);
            frame.setVisible(true);
            return applet;
        });
    }

    private static int pageShown(ReportViewerApplet applet) throws Exception {
        // The shown page index is a private field, so it is read by reflection; the assertions
        // treat it as 1-based, with the first page as 1.
        Field field = ReportViewerApplet.class.getDeclaredField("_pageIndex");
        field.setAccessible(true);
        return field.getInt(applet);
    }

    @Test
    public void appletShowsTheNamedStreamAndPagesThroughIt() throws Exception {
        PageBreakerTest.ItemReport report = new PageBreakerTest.ItemReport(60);
        report._captureOnly = false;
        ReadonlyMemoryStorage stream = PageBreakerTest.previewStream(report);
        // The buffer is sized from the stream's total size, and the position is reset to 0 so the
        // whole stream is read from its start.
        byte[] bytes = new byte[stream.getSize()];
        stream.seek(0);
        stream.read(bytes);
        Files.write(new File(folder.getRoot(), "report.stream").toPath(), bytes);

        ReportViewerApplet applet = start("report.stream", folder.getRoot());
        assertEquals(2, find(applet, CorePad.class, null).getPageCount());
        assertEquals(1, pageShown(applet));
        menu(applet, "nextpage");
        assertEquals(2, pageShown(applet));
        // A second nextpage on the last of two pages leaves the index at 2, and two prevpage
        // commands from 2 stop at 1.
        menu(applet, "nextpage");
        assertEquals(2, pageShown(applet));
        menu(applet, "prevpage");
        menu(applet, "prevpage");
        assertEquals(1, pageShown(applet));

        ReportViewerApplet missing = start("missing.stream", folder.getRoot());
        assertEquals(0, find(missing, CorePad.class, null).getPageCount());
    }
}
