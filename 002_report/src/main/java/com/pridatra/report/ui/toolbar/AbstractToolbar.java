/*
 * Base for the editor's toolbars: keeps the current editor context and builds buttons and text
 * fields with one compact look. Subclasses create their controls in init and update them in
 * switchState. Setting a null context through setContext also calls switchState with null, so a
 * subclass can clear or disable its controls.
 */
package com.pridatra.report.ui.toolbar;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.IFeatureProvider;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

@Copyright(value = "panda")
public abstract class AbstractToolbar extends JToolBar implements IFeatureProvider {

    /**
     * Context of the editor being worked on. It stays null until setContext gives one, and
     * subclasses read it in their event handlers.
     */
    protected EditorContext _context = null;

    public abstract void init();

    public abstract String getID();

    public void setContext(EditorContext context) {
        _context = context;
        if (_context == null) {
            switchState(null);
        }
    }

    /**
     * Toggle button with no icon-text gap, 2-pixel margins and a 26x26 maximum size. It is not
     * focusable, so clicking it leaves keyboard focus where it was.
     */
    protected JToggleButton createToggleButton() {
        JToggleButton btn = new ToolbarButton();
        btn.setIconTextGap(0);
        btn.setFocusable(false);
        Insets margin = new Insets(2, 2, 2, 2);
        btn.setMargin(margin);
        btn.setMaximumSize(new Dimension(26, 26));
        return btn;
    }

    protected JButton createButton() {
        JButton btn = new JButton();
        btn.setBorderPainted(false);
        btn.setIconTextGap(0);
        btn.setFocusable(false);
        Insets margin = new Insets(0, 0, 0, 0);
        btn.setMargin(margin);
        btn.setMaximumSize(new Dimension(26, 26));
        return btn;
    }

    protected JTextField createTextField() {
        JTextField txt = new JTextField();
        return txt;
    }

    /**
     * Toggle button whose border is a lowered bevel only while selected and none otherwise. Each
     * call builds a new border object.
     */
    private static class ToolbarButton extends JToggleButton {

        public Border getBorder() {
            if (isSelected()) {
                return BorderFactory.createBevelBorder(BevelBorder.LOWERED);

            } else {
                return null;
            }
        }
    }
}
