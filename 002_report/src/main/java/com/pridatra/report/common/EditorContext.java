/*
 * Holds the editing state of one open report document: its draw pad, report file, undo manager,
 * document window and an untyped parameter. It tells Observable listeners when the page or the
 * file changes. Controller and page lookups go through the draw pad, so setDrawPad must run before
 * getController, getPage or setPage.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.ui.DocumentWindow;
import com.pridatra.report.ui.DrawPad;
import com.pridatra.report.ui.MainWindow;
import com.pridatra.report.ui.ReportUndoManager;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.io.File;
import java.util.Observable;

@Copyright("panda")
public class EditorContext extends Observable
{

    private DrawPad _drawPad = null;

    private File _reportFile = null;

    private Object _param = null;

    private ReportUndoManager _undomanager = null;

    private DocumentWindow _window = null;

    /**
     * The undo manager is fixed here; every other field stays null until its setter runs.
     */
    public EditorContext(ReportUndoManager undoManager)
    {
        this._undomanager = undoManager;
    }

    /**
     * Returns the context of whichever document the main window reports as current.
     */
    public final static EditorContext findDefault()
    {
        return MainWindow.getMainWindow().getCurrentContext();
    }

    public ReportUndoManager getUndoManager()
    {
        return _undomanager;
    }

    public IWidgetController getController()
    {
        return _drawPad.getController();
    }

    public DrawPad getDrawPad()
    {
        return _drawPad;
    }

    public DesignTimePageWidget getPage()
    {
        return _drawPad.getPage();
    }

    public File getReportFile()
    {
        return _reportFile;
    }

    public void setDrawPad(DrawPad pad)
    {
        this._drawPad = pad;
    }

    public void setPage(DesignTimePageWidget page)
    {
        this._drawPad.setPage(page);
        this._undomanager.setPage(page);
        this._undomanager.enableRecording();
        // setChanged must come before notifyObservers, otherwise Observable delivers nothing;
        // observers get the string "page" so they can tell this change from a file change.
        setChanged();
        notifyObservers("page");
    }

    public void setReportFile(File reportFile)
    {
        this._reportFile = reportFile;
        setChanged();
        notifyObservers("reportfile");
    }

    public void setDocumentWindow(DocumentWindow window)
    {
        this._window = window;
    }

    public DocumentWindow getDocumentWindow()
    {
        return this._window;
    }

    public void setParam(Object obj)
    {
        this._param = obj;
    }

    public Object getParam()
    {
        return _param;
    }
}
