/*
 * An applet viewer with only print, previous and next buttons around a CorePad. init builds the
 * layout. start loads the report stream named by the "instructionfile" applet parameter into
 * memory and shows page 1. One FormAction compares the commands exactly, without lower-casing, and
 * keeps the page counter equal to what CorePad.display returns. destroy and stop do nothing.
 */
package com.pridatra.report.viewer;

import com.pridatra.report.engine.ReadonlyMemoryStorage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;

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
  /**
   * Leaves 25-pixel gaps around the pad inside the grey middle panel.
   */
  private FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER, 25, 25);
  private JButton btnPrint = new JButton();
  private JButton btnPrev = new JButton();
  private JButton btnNext = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();
  private int _pageIndex = 1;
  private FormAction _action = new FormAction();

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
    btnPrint.setActionCommand("printpage");
    btnPrev.setActionCommand("prevpage");
    btnNext.setActionCommand("nextpage");
    btnPrint.addActionListener(_action);
    btnPrev.addActionListener(_action);
    btnNext.addActionListener(_action);
    // The scroll pane and middle panel are replaced with fresh instances here, so the objects from
    // the field initializers go unused.
    jScrollPane1 = new JScrollPane();
    middlePanel = new JPanel();
    middlePanel.setLayout(flowLayout1);
    middlePanel.setBackground(new Color(214, 214, 214));
    flowLayout1.setAlignment(FlowLayout.CENTER);
    // The pad sits directly in a JPanel, which CorePad.setZoomRate casts its parent to.
    middlePanel.add(pnlPad);
    jScrollPane1.setViewportView(middlePanel);
    this.getContentPane().add(tlbPreview, BorderLayout.NORTH);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
  }

  public void start()
  {
    // start can run more than once during an applet's life, and each run reloads the stream and
    // returns to page 1.
    instructionFile = getParameter("instructionfile");
    try
    {
      // the print stream that the report engine hands to its viewer
      byte[] buffer;
      // The parameter is resolved relative to the page's document base. The whole stream is read
      // into memory, and the try-with-resources block closes it.
      try (InputStream in = new URL(getDocumentBase(), instructionFile).openStream())
      {
        buffer = in.readAllBytes();
      }
      // The data stream must be set before setZoomRate and display, because both use the header it
      // reads.
      pnlPad.setDataStream(new ReadonlyMemoryStorage(buffer));
      pnlPad.setZoomRate(1.0f);
      // The counter takes the returned page, which stays at the given value if there is no
      // storage.
      _pageIndex = pnlPad.display(1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private class FormAction implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      // Matched exactly, so these strings must stay lower case in jbInit.
      if ("prevpage".equals(command))
      {
        // display keeps the current page when the number is out of range, so the counter never
        // leaves 1 to the page count.
        _pageIndex = pnlPad.display(_pageIndex - 1);
      }
      else if ("nextpage".equals(command))
      {
        _pageIndex = pnlPad.display(_pageIndex + 1);
      }
      else if ("printpage".equals(command))
      {
        pnlPad.print();
      }
    }
  }

  public void stop()
  {
    return;
  }
}
