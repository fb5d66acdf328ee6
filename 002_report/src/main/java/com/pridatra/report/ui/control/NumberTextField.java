package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * class NumberTextField
 * <p>
 * This class is derived from <code>JFormattedTextField</code>. It will be used
 * to handle the inputed text as a number.
 * 
 */
@Copyright("Panda")
public class NumberTextField extends JFormattedTextField {
	/**
	 * Format the text. This will enable user to input the text, which he or she
	 * wants.
	 */
	protected NumberFormat _format = null;
	/**
	 * Allow negative input. If it is true, then user can input negative number,
	 * otherwise user can't.
	 */
	protected boolean _allowMinus = false;

	/**
	 * Constructor.
	 * 
	 * @param numberFormat
	 *            Number format.
	 * @param allowMinus
	 *            Allow negative input. <code>true</code>,if allow,
	 *            <code>false</code>&nbsp;otherwise.
	 */
	public NumberTextField(NumberFormat numberFormat, boolean allowMinus) {
		// A verifier is installed, so focus cannot leave the field while its text is rejected.
		super(numberFormat);

		_format = numberFormat;
		_allowMinus = allowMinus;

		setInputVerifier(new NumberVerifier());
	}

	/**
	 * Constructor.
	 * 
	 * @param numberFormat
	 *            Number format.
	 */
	public NumberTextField(NumberFormat numberFormat) {
		this(numberFormat, false);
	}

	/**
	 * No default constructor.
	 */
	protected NumberTextField() {

	}

	/**
	 * class NumberVerifier
	 * <p>
	 * This class will handler the user input. If the text is not a valid
	 * number, the focus is kept in the field.
	 * 
	 */
	protected class NumberVerifier extends InputVerifier {
		/**
		 * Constructor.
		 */
		public NumberVerifier() {

		}

		/**
		 * Verify the user input.
		 */
		public boolean verify(JComponent input) {
			// The text is rejected when nothing parses, as with empty text. It is also rejected
			// when parsing stops early: "12a" parses 12 but stops at index 2.
			JFormattedTextField tf = (JFormattedTextField) input;

			// the whole text must be the number
			ParsePosition position = new ParsePosition(0);
			Number number = _format.parse(tf.getText(), position);
			if (number == null || position.getIndex() < tf.getText().length()) {
				return false;
			}

			// Zero and positive numbers always pass. A negative number passes only when
			// _allowMinus is true.
			if (number.floatValue() >= 0) {
				return true;
			}

			return _allowMinus;
		}

		/**
		 * Called when it lost focus.
		 */
		public boolean shouldYieldFocus(JComponent input) {
			// Focus stays in the field until verify accepts the text.
			return verify(input);
		}
	}
}
