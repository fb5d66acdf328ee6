/*
 * Single shared, non-modal dialog that shows an indeterminate progress bar above a centred text
 * line. Callers get it through getInstance and change only the text, with setMessage.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

@Copyright("panda")
public class ProgressWindow extends JDialog {
    private JProgressBar jProgressBar1 = new JProgressBar();
    private FlowLayout flowLayout1 = new FlowLayout();

    private JLabel lblMessage = new JLabel();

    /**
     * Created once when the class is initialised; every getInstance call returns this same window,
     * so a message stays until another caller replaces it.
     */
    private static  ProgressWindow _window=new ProgressWindow();
    
    public static ProgressWindow getInstance(){        
        return _window;
    }
    
    private ProgressWindow() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    private void jbInit() throws Exception {
        this.setSize(new Dimension(422, 116));
        this.setResizable(false);
        this.getContentPane().setLayout(flowLayout1);
        jProgressBar1.setPreferredSize(new Dimension(300, 25));
        jProgressBar1.setIndeterminate(true);
        flowLayout1.setVgap(15);
        // The 800-pixel label cannot share a row with the 300-pixel bar inside the 422-pixel
        // window, so FlowLayout places it on a second row.
        lblMessage.setPreferredSize(new Dimension(800, 16));        
        lblMessage.setHorizontalAlignment(JLabel.CENTER);
        this.getContentPane().add(jProgressBar1, null);
        this.getContentPane().add(lblMessage,null);
        
        // A null argument centres the window on screen; it runs after setSize so the centring uses
        // the final size.
        this.setLocationRelativeTo(null);
    }
    
    public void setMessage(String message){
        lblMessage.setText(message);
    }
}
