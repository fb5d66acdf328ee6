package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Starts the report designer.
 */
@Copyright("panda")
public class AppMain
{
    /**
     * The toolbars of the main window, top to bottom.
     * @return their class names
     */
    static List<String> getToolbars()
    {
        List<String> lstToolbar = new ArrayList<String>();
        lstToolbar.add("com.pridatra.report.ui.toolbar.StandardToolbar");
        lstToolbar.add("com.pridatra.report.ui.toolbar.StyleToolbar");
        lstToolbar.add("com.pridatra.report.ui.toolbar.EditorToolbar");
        return lstToolbar;
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new MainWindow().setVisible(true);
            }
        });
    }
}
