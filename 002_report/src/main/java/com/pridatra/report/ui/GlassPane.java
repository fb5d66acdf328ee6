/*
 * Lays a transparent overlay over a document window, holding an absolutely positioned JTextArea
 * for editing text in place. startEdit positions, sizes and fills the area and remembers the
 * original text. Enter, loss of focus or a mouse press on the pane commit through endEdit, while
 * Escape runs cancelEdit. Both hide the pane and pass a string to the enclosing DocumentWindow's
 * endEdit: the typed text on commit, the original text on cancel. Both methods cast the window
 * they find, so the pane must sit in a DocumentWindow.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.FontManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * only used in document window
 */

@Copyright("panda")
public class GlassPane extends JPanel
{
    /**
     * Each startEdit replaces the bounds, font and text set on this area in jbInit.
     */
    private JTextArea txtEdit = new JTextArea();
    
    /**
     * Text at the start of the edit, handed back unchanged when the edit is cancelled.
     */
    private String _orignalText = "";
    
    public GlassPane()
    {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        // With a null layout, the text area keeps exactly the bounds given by startEdit.
        this.setLayout(null);
        this.setOpaque(false);
        this.setSize(new Dimension(523, 396));
        this.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }
        });

        txtEdit.setBounds(new Rectangle(65, 145, 110, 35));
        txtEdit.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        txtEdit.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                txtEdit_focusLost(e);
            }
        });
        txtEdit.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                txtEdit_keyPressed(e);
            }
        });
        txtEdit.setFocusable(true);
        this.add(txtEdit, null);

        // A second press listener. Both listeners call endEdit, and its visibility check makes the
        // later call do nothing.
        this.addMouseListener(new MouseInterceptor());
    }
    
    public void startEdit(int left, int top, int width, int height, String string,
        FontInfo font)
    {
        startEdit(left, top, width, height, string, font, false);    
    }
    
    /**
     * Does not show the pane. endEdit acts only while the pane is visible, so the caller must make
     * it visible for a commit to reach the window.
     */
    public void startEdit(int left, int top, int width, int height, String string,
        FontInfo font, boolean multiLine)
    {
        txtEdit.setLineWrap(multiLine);
        txtEdit.setBounds(left, top, width, height);

        txtEdit.setFont(FontManager.getFont(font));

        txtEdit.setText(string);
        _orignalText = string;
        txtEdit.requestFocusInWindow();
    }

    private void setEditWidth()
    {
        txtEdit.setColumns((int) (txtEdit.getWidth() /
            txtEdit.getFont().getStringBounds( "A", 
                new FontRenderContext(null, false, false)).getWidth())
        );
    }
    
    /**
     * The visibility check makes repeated calls harmless. Hiding the pane takes focus from the
     * text area, whose focusLost calls endEdit again, and that call returns at once.
     */
    public void endEdit()
    {
        if (this.isVisible() == false) return;

        // hide glass pane
        this.setVisible(false);
        
        // hand the edited text back to the document window
        DocumentWindow win = (DocumentWindow) SwingUtilities.windowForComponent(this);
        win.endEdit(this.txtEdit.getText());
    }

    public void cancelEdit()
    {
        // Hiding first matters: the focus loss that follows calls endEdit, which then sees the
        // pane hidden and does not commit the edited text.
        this.setVisible(false);
        // restore the original text in the document window
        DocumentWindow win = (DocumentWindow) SwingUtilities.windowForComponent(this);
        win.endEdit(this._orignalText);
    }
    
    public String getText()
    {
        return txtEdit.getText();
    }
    
    private void txtEdit_focusLost(FocusEvent e)
    {
        endEdit();
    }

    private void txtEdit_keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            endEdit();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            cancelEdit();
        }
    }

    /**
     * Consumes the mouse events it receives so they are not handled further, and ends the edit on
     * a press.
     */
    private class MouseInterceptor extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            DebugHelper.UIUtil.debugLog("mousePressed in GlassPane");
            e.consume();

            endEdit();
        }
        
        public void mouseClicked(MouseEvent e)
        {
            DebugHelper.UIUtil.debugLog("mouseClicked in GlassPane");
            e.consume();
        }

        public void mouseDragged(MouseEvent e)
        {
            DebugHelper.UIUtil.debugLog("mouseDragged in GlassPane");
            e.consume();
        }
        
        public void mouseMoved(MouseEvent e)
        {
            e.consume();
        }
        
        public void mouseReleased(MouseEvent e)
        {
            DebugHelper.UIUtil.debugLog("mouseReleased in GlassPane");        
            e.consume();
        }

        public void mouseExited(MouseEvent e)
        {
            e.consume();
        }
        
        public void mouseEntered(MouseEvent e)
        {
            e.consume();
        }        
    }


    private void this_mousePressed(MouseEvent e)
    {
        endEdit();
    }
}
