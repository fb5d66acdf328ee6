/*
 * Starts the designer's main window and checks its menu titles and toolbar count. It then opens a
 * new report, checks the page's default sections, columns and draw pad height, and clicks a cell
 * to check that a cell controller takes the selection.
 */
package com.pridatra.report.ui;

import static com.pridatra.report.ui.DesignerFixture.click;
import static com.pridatra.report.ui.DesignerFixture.close;
import static com.pridatra.report.ui.DesignerFixture.mainWindow;
import static com.pridatra.report.ui.DesignerFixture.newDocument;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.controller.CellController;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.ui.toolbar.AbstractToolbar;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Component;

import javax.swing.JMenuBar;

import org.junit.Test;

public class DesignerStartTest {

    @Test
    public void designerStartsAndANewReportSelectsAClickedCell() throws Exception {
        MainWindow main = mainWindow();
        JMenuBar bar = main.getJMenuBar();
        // Each menu title is appended with a trailing space, so the expected string also ends in a
        // space.
        String menus = "";
        for (int i = 0; i < bar.getMenuCount(); i++) {
            menus += bar.getMenu(i).getText() + " ";
        }
        assertEquals("File Edit Insert Format Window Help ", menus);
        int toolbars = 0;
        // Only direct children of the content pane's first component are counted; a toolbar nested
        // any deeper would not be.
        for (Component c : ((java.awt.Container) main.getContentPane().getComponent(0)).getComponents()) {
            toolbars += c instanceof AbstractToolbar ? 1 : 0;
        }
        assertEquals(3, toolbars);

        DocumentWindow doc = newDocument();
        DesignTimePageWidget page = doc.getEditorContext().getPage();
        assertEquals(5, page.getSections().size());
        assertEquals(11, page.getColumnCount());
        assertTrue(doc.getEditorContext().getDrawPad().getHeight() > page.getHeight());

        // The assertions that follow expect this click to select cell (1, 2) of the section at
        // index 1.
        click(doc, 1, 1, 2);
        IWidgetController controller = doc.getEditorContext().getController();
        assertTrue(controller instanceof CellController);
        assertSame(page.getSections().get(1).getCell(1, 2), controller.getWidget());
        // Index 1 is the Edit menu, going by the title order asserted above.
        assertTrue(bar.getMenu(1).isVisible());
        close(doc);
    }
}
