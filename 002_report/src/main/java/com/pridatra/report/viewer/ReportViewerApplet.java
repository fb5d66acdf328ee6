package com.pridatra.report.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ReportViewerApplet extends JApplet
{
  private JToolBar tlbPreview = new JToolBar();
  private CorePad pnlPad = new CorePad();
  private JPanel middlePanel = new JPanel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private String instructionFile = null;
  private FlowLayout flowLayout1 = new FlowLayout(1, 25, 25);
  private JButton btnPrint = new JButton();
  private JButton btnPrev = new JButton();
  private JButton btnNext = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();

  public ReportViewerApplet()
  {
  }

  public void destroy()
  {
    return;
  }

  public void init()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
    tlbPreview.setFloatable(false);
    btnPrint.setText("Print");
    btnPrev.setText("Prev");
    btnNext.setText("Next");
    tlbPreview.add(btnPrint, null);
    tlbPreview.add(btnPrev, null);
    tlbPreview.add(btnNext, null);
    jScrollPane1 = new JScrollPane();
    middlePanel = new JPanel();
    middlePanel.setLayout(flowLayout1);
    middlePanel.setBackground(new Color(214, 214, 214));
    flowLayout1.setAlignment(FlowLayout.CENTER);
    middlePanel.add(pnlPad);
    jScrollPane1.setViewportView(middlePanel);
    this.getContentPane().add(tlbPreview, BorderLayout.NORTH);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
  }

  public void start()
  {
    instructionFile = getParameter("instructionfile");
    return;
  }

  public void stop()
  {
    return;
  }
}
