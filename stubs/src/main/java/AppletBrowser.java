/*
 * STAND-IN for a web browser's applet host (no browser runs applets on
 * Java 17). It does the browser's part for viewer.ReportViewerApplet: hands it
 * the page's parameter "instructionfile" and the page's document base, puts it
 * in a window and calls init() and start().
 *
 * Usage: java AppletBrowser <instruction file> [<folder of the page>]
 */
import com.pridatra.report.viewer.ReportViewerApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

public class AppletBrowser implements AppletStub {
    private final String _instructionFile;
    private final URL _documentBase;

    public AppletBrowser(String instructionFile, URL documentBase) {
        _instructionFile = instructionFile;
        _documentBase = documentBase;
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return _documentBase;
    }

    public URL getCodeBase() {
        return _documentBase;
    }

    public String getParameter(String name) {
        return "instructionfile".equals(name) ? _instructionFile : null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    public static void main(String[] args) throws Exception {
        File page = new File(args.length > 1 ? args[1] : ".", "index.html");
        ReportViewerApplet applet = new ReportViewerApplet();
        applet.setStub(new AppletBrowser(args[0], page.getAbsoluteFile().toURI().toURL()));
        JFrame frame = new JFrame(args[0]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(700, 900);
        applet.init();
        applet.start();
        frame.setVisible(true);
    }
}
