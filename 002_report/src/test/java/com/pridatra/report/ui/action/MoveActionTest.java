/*
 * Opens a temporary copy of a stored report that holds a line in its third section. It selects the
 * line by clicking its midpoint, then sends Ctrl+arrow, Ctrl+Z and Ctrl+S key events to the draw
 * pad. Each check looks the line up again from the page through the line helper.
 */
package com.pridatra.report.ui.action;

import static com.pridatra.report.ui.DesignerFixture.choose;
import static com.pridatra.report.ui.DesignerFixture.click;
import static com.pridatra.report.ui.DesignerFixture.close;
import static com.pridatra.report.ui.DesignerFixture.current;
import static com.pridatra.report.ui.DesignerFixture.key;
import static com.pridatra.report.ui.DesignerFixture.later;
import static com.pridatra.report.ui.DesignerFixture.mainWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.controller.LineController;
import com.pridatra.report.ui.DocumentWindow;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.LineWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Ctrl+arrow moves the selected line of a report that holds one.
 */
public class MoveActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the first LineWidget met while iterating the section at index 2; a report without
     * one fails the test with an AssertionError rather than returning null.
     */
    private static LineWidget line(DocumentWindow doc) {
        AbstractDesignTimeSectionWidget detail = doc.getEditorContext().getPage().getSections().get(2);
        for (Iterator<?> it = detail.iterator(); it.hasNext();) {
            Object widget = it.next();
            if (widget instanceof LineWidget) {
                return (LineWidget) widget;
            }
        }
        throw new AssertionError("no line");
    }

    /** Clicks the middle of the line and presses Ctrl with a key. */
    private static void moveLine(DocumentWindow doc, int keyCode) throws Exception {
        DesignTimePageWidget page = doc.getEditorContext().getPage();
        LineWidget line = line(doc);
        // The click point is the line's horizontal midpoint and its top, each shifted by fixed
        // offsets; with left 200 and right 300, as the later 201/301 result implies, x = 40 + 250
        // = 290.
        int x = (int) (40 + (line.getLeft() + line.getRight()) / 2);
        int y = (int) (20 + page.getSections().get(2).getTop() + 20 + line.getTop());
        click(doc, x, y, 1, false);
        IWidget selected = doc.getEditorContext().getController().getWidget();
        assertTrue(doc.getEditorContext().getController() instanceof LineController);
        assertEquals(line, selected);
        key(doc.getEditorContext().getDrawPad(), keyCode, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    }

    @Test
    public void ctrlArrowsMoveTheLineUndoPutsItBackAndSaveKeepsIt() throws Exception {
        File file = folder.newFile("line.rpt");
        Files.copy(Paths.get(getClass().getResource("/com/pridatra/report/test.rpt").toURI()),
                file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        choose(later(mainWindow(), "openreport"), file);
        DocumentWindow doc = current().getDocumentWindow();
        assertEquals(file.getAbsolutePath(), doc.getTitle());
        assertEquals(10f, line(doc).getTop(), 0f);

        moveLine(doc, KeyEvent.VK_UP);
        // One Ctrl+Up moves the line by one unit, from 10 to 9, and its bottom moves with it.
        assertEquals(9f, line(doc).getTop(), 0f);
        assertEquals(9f, line(doc).getBottom(), 0f);
        // Ctrl+Z on the draw pad reverts that move, so the top is back at 10.
        key(doc.getEditorContext().getDrawPad(), KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        assertEquals(10f, line(doc).getTop(), 0f);

        moveLine(doc, KeyEvent.VK_RIGHT);
        assertEquals(201f, line(doc).getLeft(), 0f);
        key(doc.getEditorContext().getDrawPad(), KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The saved text shows both ends shifted by one, to left 201 and right 301, so the whole
        // line moved and not just its left end.
        assertTrue(saved.contains("<line id=\"LINE1\"  left =\"201.0\"  right =\"301.0\""));

        // the line stops at the top of its section
        moveLine(doc, KeyEvent.VK_UP);
        // After the first move the top is 9, and twelve more steps would reach -3, so the asserted
        // 0 shows the move is clamped at the section's top.
        for (int i = 0; i < 12; i++) {
            key(doc.getEditorContext().getDrawPad(), KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        }
        assertEquals(0f, line(doc).getTop(), 0f);
        close(doc);
    }
}
