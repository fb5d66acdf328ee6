package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.EditorFeature;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.controller.CellController;
import com.pridatra.report.ui.action.ActionDispatcher;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window of one open report: its draw pad, its undo history and the
 * glass pane that edits a cell's text in place.
 */
@Copyright("panda")
public class DocumentWindow extends JFrame implements Observer
{
    /**
     * Each window has its own context and undo history.
     */
    private EditorContext _context = new EditorContext(new ReportUndoManager(null));
    private DrawPad drawPad = new DrawPad();
    private JScrollPane scrollPane = new JScrollPane();
    private GlassPane glassPane = new GlassPane();

    // the cell controller whose text the glass pane is editing
    private CellController _editController = null;

    /**
     * Opens a window with a new empty report.
     */
    public DocumentWindow()
    {
        // Runs jbInit and shows the untitled title.
        this(null);
        // building the page is no edit of the current report, as in opening one
        ReportUndoManager.GLOBAL_STOP = true;
        drawPad.startNewPage();
        ReportUndoManager.GLOBAL_STOP = false;
        _context.setPage(drawPad.getPage());
    }

    /**
     * Opens a window for a report file; the caller hands over its page.
     */
    public DocumentWindow(File reportFile)
    {
        // A failing jbInit is only printed; the window is still created.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTitle(reportFile);
    }

    private void jbInit() throws Exception
    {
        // Closing goes through windowClosing, which may keep the window open; closeDocument
        // disposes the window itself.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setIconImage(Constants.REPORT_DOCUMENT_ICON.getImage());
        this.setBounds(180, 150, 800, 600);
        this.getContentPane().setLayout(new BorderLayout());

        _context.setDrawPad(drawPad);
        _context.setDocumentWindow(this);
        _context.addObserver(this);
        drawPad.setEditorContext(_context);

        // the draw pad needs its parent before a page is set
        scrollPane.getViewport().add(drawPad, null);
        scrollPane.getVerticalScrollBar().setUnitIncrement(Constants.DEFAULT_ROW_HEIGHT);
        this.getContentPane().add(scrollPane, BorderLayout.CENTER);

        this.setGlassPane(glassPane);
        // Stays hidden until startEdit shows it.
        glassPane.setVisible(false);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                // Activation makes this the main window's current document.
                MainWindow.getMainWindow().swtichDocumentWindow(DocumentWindow.this);
            }

            @Override
            public void windowClosing(WindowEvent e) {
                closeDocument();
            }
        });
    }

    /**
     * Registers the window with the main window once its page is set.
     */
    public void init()
    {
        // This is kept out of the constructors because the page has to be set before the main
        // window gets the document.
        MainWindow.getMainWindow().addDocumentWindow(this);
        drawPad.requestFocusInWindow();
    }

    public EditorContext getEditorContext()
    {
        return _context;
    }

    /**
     * Shows the text editor over a cell; the position and size are in the
     * unzoomed coordinates of the draw pad.
     */
    public void startEdit(CellController controller, int x, int y, int width,
        int height, String text, FontInfo font, boolean multiLine)
    {
        // Remembered for endEdit. For example, x 40 at zoom 1.5 becomes 60 in pad pixels before
        // conversion to glass pane coordinates.
        _editController = controller;
        float zoomRate = drawPad.getZoomRate();
        Point pt = SwingUtilities.convertPoint(drawPad, (int) (x * zoomRate),
            (int) (y * zoomRate), glassPane);
        glassPane.setVisible(true);
        glassPane.startEdit((int) pt.getX(), (int) pt.getY(),
            (int) (width * zoomRate), (int) (height * zoomRate), text, font,
            multiLine);
    }

    /**
     * Takes the edited text back from the glass pane.
     */
    public void endEdit(String text)
    {
        // Without a controller, endEdit only redraws and refocuses. Clearing the controller keeps
        // a second endEdit from setting the text again.
        if (_editController != null)
        {
            _editController.setProperty(EditorFeature.TEXT, text);
            _editController = null;
            _context.getUndoManager().commitAction();
        }
        drawPad.drawAll();
        drawPad.repaint(50);
        drawPad.requestFocusInWindow();
    }

    /**
     * Gives the keyboard to the report: its draw pad holds the key listener.
     */
    @Override
    public void requestFocus()
    {
        // Overridden so that focus requests to the window land on the draw pad.
        drawPad.requestFocus();
    }

    public void update(Observable o, Object arg)
    {
        // Only the "reportfile" notification changes the title.
        if ("reportfile".equals(arg))
        {
            showTitle(_context.getReportFile());
        }
    }

    private void showTitle(File reportFile)
    {
        if (reportFile == null)
        {
            this.setTitle(Constants.getString("documentwindow.untitled"));
        }
        else
        {
            this.setTitle(reportFile.getAbsolutePath());
        }
    }

    /**
     * Closes the window, asking first whether to save a changed report.
     */
    private void closeDocument()
    {
        // canRollback stands for "changed since the last save"; an unchanged report closes without
        // asking.
        if (_context.getUndoManager().canRollback())
        {
            int result = JOptionPane.showConfirmDialog(this, Constants
                .getString("documentwindow.savechanges"), getTitle(),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.YES_OPTION)
            {
                ActionDispatcher.dispatch("savereport", null, _context, null);
                // still changed: the save was cancelled
                if (_context.getUndoManager().canRollback())
                {
                    return;
                }
            }
            else if (result != JOptionPane.NO_OPTION)
            {
                // Cancel, or closing the dialog, keeps the window open.
                return;
            }
        }
        // The window is deregistered before it is disposed.
        MainWindow.getMainWindow().removeDocumentWindow(this);
        this.dispose();
    }
}
