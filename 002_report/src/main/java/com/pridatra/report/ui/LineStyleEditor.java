/*
 * Modal dialog that lets the user pick one of five line styles and returns the choice through
 * getLineStyle. Five LineStyleButtons sit in one ButtonGroup, alongside OK and Cancel. All seven
 * buttons feed one shared FormAction listener, which branches on the action command. Clicking a
 * style button stores that button's style at once; OK only hides the dialog and repaints the
 * owner, while Cancel sets the result to null before hiding. Because the dialog is modal, a caller
 * that shows it gets control back after OK or Cancel and can then read getLineStyle.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.ui.control.LineStyleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

@Copyright("panda")
public class LineStyleEditor extends JDialog {
    /**
     * Each button carries one LINE_STYLE constant, which the listener reads back through getStyle
     * when that button is clicked.
     */
    private LineStyleButton btnLineStyle1 = new LineStyleButton(LINE_STYLE.DASH);
    private LineStyleButton btnLineStyle2 = new LineStyleButton(LINE_STYLE.DOUBLELINE);
    private LineStyleButton btnLineStyle3 = new LineStyleButton(LINE_STYLE.HEAVY);
    private LineStyleButton btnLineStyle4 = new LineStyleButton(LINE_STYLE.LINE);
    private LineStyleButton btnLineStyle5 = new LineStyleButton(LINE_STYLE.NONE);
    private ButtonGroup lineStyleGroup = new ButtonGroup();
    private JPanel pnlLineStyle = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

    /**
     * Result of the dialog: it is LINE until the constructor replaces it with the caller's style,
     * and then it is overwritten by every style click.
     */
    private LINE_STYLE _lineStyle=LINE_STYLE.LINE;

    /**
     * One listener instance serves all seven buttons and tells them apart only by action command.
     */
    private FormAction _action=new FormAction();

    public LineStyleEditor(Frame owner, LINE_STYLE lineStyle) {
        super(owner, "Line Style", true);
        try {
            jbInit();
            // This is assigned after jbInit, so if layout setup throws, the result stays at the
            // LINE default.
            _lineStyle=lineStyle;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setModal(true);
        this.setTitle("Line Style");
        this.setResizable(false);
        this.setSize(new Dimension(187, 200));
        this.getContentPane().setLayout(borderLayout1);

        // The group keeps at most one style button selected at a time.
        lineStyleGroup.add(btnLineStyle1);
        lineStyleGroup.add(btnLineStyle2);
        lineStyleGroup.add(btnLineStyle3);
        lineStyleGroup.add(btnLineStyle4);
        lineStyleGroup.add(btnLineStyle5);

        btnLineStyle1.setPreferredSize(new Dimension(120, 20));
        // All five style buttons share this command, so one branch handles them all and the style
        // is taken from the event source.
        btnLineStyle1.setActionCommand("select_line_style");
        btnLineStyle1.addActionListener(_action);

        btnLineStyle2.setPreferredSize(new Dimension(120, 20));
        btnLineStyle2.setActionCommand("select_line_style");
        btnLineStyle2.addActionListener(_action);

        btnLineStyle3.setPreferredSize(new Dimension(120, 20));
        btnLineStyle3.setActionCommand("select_line_style");
        btnLineStyle3.addActionListener(_action);

        btnLineStyle4.setPreferredSize(new Dimension(120, 20));
        btnLineStyle4.setActionCommand("select_line_style");
        btnLineStyle4.addActionListener(_action);

        btnLineStyle5.setPreferredSize(new Dimension(120, 20));
        btnLineStyle5.setActionCommand("select_line_style");

        btnLineStyle5.addActionListener(_action);
        pnlLineStyle.add(btnLineStyle1);
        pnlLineStyle.add(btnLineStyle2);
        pnlLineStyle.add(btnLineStyle3);
        pnlLineStyle.add(btnLineStyle4);
        pnlLineStyle.add(btnLineStyle5);

        btnOK.setText("OK");
        btnOK.setActionCommand("select_action");
        btnOK.addActionListener(_action);


        btnCancel.setText("Cancel");
        btnCancel.setActionCommand("cancel_action");
        btnCancel.addActionListener(_action);

        this.getContentPane().add(pnlLineStyle, BorderLayout.CENTER);

        jPanel2.add(btnOK, null);
        jPanel2.add(btnCancel, null);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    }

    /** The chosen line style, or null when the dialog was cancelled. */
    public LINE_STYLE getLineStyle() {
        return _lineStyle;
    }

    private class FormAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Lower-casing changes nothing for the commands set in jbInit, since all of them are
            // already lower case.
            command = command.toLowerCase();
            if ("select_line_style".equals(command)) {
                // The cast holds because only the five style buttons carry this command.
                _lineStyle=((LineStyleButton)e.getSource()).getStyle();
            }
            else if ("select_action".equals(command)) {
                // Schedules a repaint of the owner within 50 milliseconds; the chosen style is
                // already in _lineStyle from the last style click, so OK only has to close.
                LineStyleEditor.this.getParent().repaint(50);
                LineStyleEditor.this.setVisible(false);
            }
            else if("cancel_action".equals(command)){
                _lineStyle=null;
                LineStyleEditor.this.setVisible(false);
            }
        }
    }
}
