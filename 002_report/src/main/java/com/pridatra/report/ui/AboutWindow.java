package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * O Report About Window
 *
 */
 @Copyright("panda")
public class AboutWindow extends JDialog {
	  /**
	   * JDialog is Serializable, so a fixed serialVersionUID is declared.
	   */
	  private static final long serialVersionUID = 3563682233696267876L;
	  private JPanel panel1 = new JPanel();
	  private JPanel jPanel1 = new JPanel();
	  private JButton jButton1 = new JButton();
	  private BorderLayout borderLayout1 = new BorderLayout();
	  private FlowLayout flowLayout1 = new FlowLayout();
	  private JPanel jPanel2 = new JPanel();
	  private JLabel lblSoftname = new JLabel();
	  /**
	   * The icon is shared from Constants rather than loaded here.
	   */
	  private ImageIcon icon = Constants.REPORT_ICON;
	  private JLabel lblAuthor = new JLabel();
	  private JLabel lblVersion = new JLabel();
	  private JLabel lblSoftwareIcon = new JLabel();
	  private JLabel lblCopyright = new JLabel();
	  private JLabel jLabel1 = new JLabel();
	  private FlowLayout flowLayout2 = new FlowLayout();

	  /**
	   * Delegates with no owner, a fixed title and modal set to true.
	   */
	  private AboutWindow() {
	    this(null, "AboutWindow",true);
	  }

	  /**
	   * Constructor
	   * @param owner Frame
	   * @param title String
	   * @param modal boolean
	   */
	  public AboutWindow(Frame owner, String title, boolean modal) {

	    super(owner, title, modal);
	    // If jbInit fails, the trace is printed and the dialog is still returned, possibly only
	    // partly built.
	    try {
	      jbInit();

	    }
	    catch (Exception exception) {
	      exception.printStackTrace();
	    }
	  }

	  /**
	   * Click event to close window.
	   * @param e ActionEvent
	   */
	  public void jButton1_actionPerformed(ActionEvent e) {
	    // Closing by the OK button and by the window frame both end in dispose, because of
	    // DISPOSE_ON_CLOSE.
	    dispose();
	  }

	  /**
	   * Initialize component.
	   * @throws Exception
	   */
	  private void jbInit() throws Exception {
	    this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	    // The window has a fixed 317x200 size and cannot be resized, so the label widths of 250 to
	    // 280 are chosen to fit inside it.
	    this.setSize(new Dimension(317, 200));
	    panel1.setLayout(borderLayout1);
	    this.setResizable(false);
	    jButton1.setText(Constants.getString("application.button.ok"));
	    // The adapter forwards the click to jButton1_actionPerformed on this dialog.
	    jButton1.addActionListener(new AboutWindow_jButton1_actionAdapter(this));
	    jPanel2.setLayout(flowLayout2);
	    lblSoftname.setText("o Report");
	    lblSoftname.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 16));
	    lblSoftwareIcon.setIcon(icon);
	    lblSoftname.setPreferredSize(new Dimension(250, 50));
	    lblSoftname.setHorizontalTextPosition(SwingConstants.CENTER);
	    lblSoftname.setHorizontalAlignment(SwingConstants.LEFT);
	    // Under FlowLayout the layout manager resets the bounds, so the preferred size set above
	    // decides the label's size.
	    lblSoftname.setSize(new Dimension(280, 50));
	    lblVersion.setText("Version:1.0 Beta");
	    lblVersion.setPreferredSize(new Dimension(280, 16));
	    lblCopyright.setText("2005-2006 Made by devteam");
	    lblCopyright.setPreferredSize(new Dimension(280, 16));
	    jLabel1.setText("O");
	    jLabel1.setFont(new Font("Dialog", Font.BOLD, 18));
	    jLabel1.setForeground(new Color(231, 0, 0));
	    // A zero horizontal gap places the icon, the "O" label and the name side by side with no
	    // spacing.
	    flowLayout2.setHgap(0);
	    lblAuthor.setText("mail:author@mail.example");
	    lblAuthor.setPreferredSize(new Dimension(280, 16));
	    lblAuthor.setMinimumSize(new Dimension(300, 16));
	    lblAuthor.setForeground(Color.blue);
	    lblAuthor.addMouseListener(new MouseAdapter() {
	    	@Override
	    	public void mouseClicked(MouseEvent e) {
	    		try {
					// Desktop.getDesktop throws on platforms without desktop support; the
					// exception is swallowed, so the click then does nothing.
					Desktop.getDesktop().mail(new URI("mailto:author@mail.example"));
				} catch (Exception e2) {
				}
	    	}
	    });
	    jPanel1.setLayout(flowLayout1);
	    panel1.add(jPanel1, BorderLayout.SOUTH);
	    jPanel2.add(lblSoftwareIcon, null);
	    jPanel2.add(jLabel1, null);
	    jPanel2.add(lblSoftname);
	    panel1.add(jPanel2, BorderLayout.CENTER);
	    jPanel2.add(lblVersion);
	    jPanel2.add(lblAuthor);
	    jPanel2.add(lblCopyright, null);
	    // FlowLayout ignores the EAST constraint, so the button is placed by the panel's default
	    // centred flow.
	    jPanel1.add(jButton1, BorderLayout.EAST);
	    this.getContentPane().add(panel1, BorderLayout.CENTER);
	    // Called after setSize, so the dialog is centred on the screen using its final size.
	    this.setLocationRelativeTo(null);
	  }

	/**
	 * Holds the dialog so the listener can call its handler method.
	 */
	private class AboutWindow_jButton1_actionAdapter implements ActionListener {
		private AboutWindow adaptee;
	  AboutWindow_jButton1_actionAdapter(AboutWindow adaptee) {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e) {
	    adaptee.jButton1_actionPerformed(e);
	  }
	}

}
