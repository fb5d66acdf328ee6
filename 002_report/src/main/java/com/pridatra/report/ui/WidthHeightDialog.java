/*
 * Modal dialog that asks for a single number under a caller-given title and label, and reports
 * whether the user confirmed it. OK and Cancel share one listener that tells them apart by action
 * command. OK parses and commits the formatted field, stores the value and hides the dialog. A
 * keyboard dispatcher, registered only while the dialog is visible, maps Enter and Escape to those
 * two buttons. Callers show the dialog and, once it closes, read isCommitted and getResult.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.control.NumberTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Copyright(value = "Panda")
public class WidthHeightDialog extends JDialog {
	private SetWidthHeightAction _setAction = new SetWidthHeightAction();
	private NumberTextField txtHeight = null;
	/**
	 * Becomes true only after OK accepts a valid entry; Cancel sets it back to false.
	 */
	private boolean _committed = false;
	private EditorContext _context = null;
	private String _labelText = null;
	/**
	 * Holds the starting value and, after a successful OK, the accepted value that getResult
	 * returns.
	 */
	private float _initialValue = 0f;

	private JButton btnOk = null;
	private JButton btnCancel = null;

	/**
	 * Set when the OK action runs, so that the Enter release following a default-button press does
	 * not click OK a second time.
	 */
	private boolean buttonPressed = false;

	private KeyEventDispatcher _keyDispatcher = null;

	public WidthHeightDialog(final EditorContext context, final String dialogTitle, final String labelText,
			final float initialValue) {
		// Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is hidden.
		super(context.getDocumentWindow(), dialogTitle, true);
		_context = context;
		_labelText = labelText;
		_initialValue = initialValue;
		this.jbInit();
	}

	private void jbInit() {
		this.setSize(190, 85);
		this.setResizable(false);
		this.setLocationRelativeTo(_context.getDocumentWindow());

		final BorderLayout layout = new BorderLayout();
		this.setLayout(layout);
		this.setSize(new Dimension(190, 89));

		final JPanel pnlButton = new JPanel();
		final JPanel pnlCenter = new JPanel();
		this.btnOk = new JButton(Constants.getString("application.button.ok"));
		this.btnCancel = new JButton(Constants.getString("application.button.cancel"));
		this.btnOk.setPreferredSize(new Dimension(85, 24));
		this.btnOk.addActionListener(this._setAction);
		this.btnOk.setActionCommand("setrowheight");
		this.btnCancel.setPreferredSize(new Dimension(85, 24));
		this.btnCancel.setActionCommand("canceldialog");
		this.btnCancel.addActionListener(this._setAction);

		pnlButton.add(this.btnOk);
		pnlButton.add(this.btnCancel);
		pnlButton.setPreferredSize(new Dimension(300, 30));

		final JLabel lblSize = new JLabel();
		// The format allows at most three integer digits and one decimal, so an entry of 12.34 is
		// formatted as 12.3.
		final NumberFormat numberFormat = NumberFormat.getInstance();

		numberFormat.setMaximumIntegerDigits(3);
		numberFormat.setMaximumFractionDigits(1);
		numberFormat.setMinimumFractionDigits(0);

		this.txtHeight = new NumberTextField(numberFormat);
		this.txtHeight.setPreferredSize(new Dimension(70, 20));

		lblSize.setText(this._labelText);
		// The float is written as plain text, so an initial value of 20 appears as "20.0".
		this.txtHeight.setText(String.valueOf(this._initialValue));

		pnlCenter.add(lblSize);
		pnlCenter.add(this.txtHeight);

		this.add(pnlButton, BorderLayout.SOUTH);
		this.add(pnlCenter, BorderLayout.CENTER);

		// With OK as the default button, pressing Enter fires OK through the root pane.
		this.getRootPane().setDefaultButton(this.btnOk);

		this.txtHeight.selectAll();

		this._keyDispatcher = new KeyEventDispatcher() {

			@Override
			public boolean dispatchKeyEvent(final KeyEvent e) {
				// Returning false lets every key event go on to its normal target. An Enter
				// release clicks OK only if OK has not already run for that keystroke, and the
				// flag is then cleared for the next one.
				if ((e.getID() == KeyEvent.KEY_RELEASED) && (e.getKeyCode() == KeyEvent.VK_ENTER)) {
					if (!WidthHeightDialog.this.buttonPressed) {
						WidthHeightDialog.this.btnOk.doClick();
					}
					WidthHeightDialog.this.buttonPressed = false;
				} else if ((e.getID() == KeyEvent.KEY_RELEASED) && (e.getKeyCode() == KeyEvent.VK_ESCAPE)) {
					WidthHeightDialog.this.btnCancel.doClick();
				}
				return false;
			}
		};
	}

	/** Enter and Escape act on this dialog only while it is shown. */
	@Override
	public void setVisible(final boolean visible) {
		final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Removing the dispatcher first keeps it registered at most once, even when
		// setVisible(true) is called repeatedly.
		manager.removeKeyEventDispatcher(this._keyDispatcher);
		if (visible) {
			manager.addKeyEventDispatcher(this._keyDispatcher);
		}
		super.setVisible(visible);
	}

	public boolean isCommitted() {
		return this._committed;
	}

	/**
	 * After a cancel, or when the dialog is closed without a valid commit, this is still the
	 * initial value.
	 */
	public float getResult() {
		return this._initialValue;
	}

	public class SetWidthHeightAction implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			final String commandName = e.getActionCommand();
			if ("setrowheight".equals(commandName)) {
				WidthHeightDialog.this.buttonPressed = true;

				try {
					// An entry that cannot be parsed throws here and leaves the dialog open with
					// nothing committed.
					WidthHeightDialog.this.txtHeight.commitEdit();
				} catch (final ParseException f) {
					return;
				}
				if (WidthHeightDialog.this.txtHeight.isEditValid()) {
					WidthHeightDialog.this._committed = true;
					// The field's value is a Number produced by the format; it is narrowed to
					// float.
					WidthHeightDialog.this._initialValue = ((Number) WidthHeightDialog.this.txtHeight.getValue())
							.floatValue();
					WidthHeightDialog.this.setVisible(false);
				}
			} else if ("canceldialog".equals(commandName)) {
				WidthHeightDialog.this._committed = false;
				WidthHeightDialog.this.setVisible(false);
			}

		}

	}

}
