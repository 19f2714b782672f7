package com.intel.wizards.controls;

import com.intel.wizards.base.Status;
import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;
import com.intel.wizards.xml.Validation;
import com.intel.wizards.xml.types.ControlData_typeType;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A text field with the control title as label above it; the text is checked against the data
 * type and range of the validation.
 */
public class EditControl extends AbstractControl {

	/** The title label. */
	protected Label label;

	/** The text field. */
	protected Text editBox;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public EditControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	/**
	 * Creates the label and the text field.
	 */
	public void createControls(Composite parent) {
		setLayout(GridLayoutFactory.fillDefaults().create());
		label = new Label(this, SWT.NULL);
		label.setText(controlView.getControl_title());
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Without a width hint, the empty field would be laid out almost zero wide.
		gridData.widthHint = 150;
		editBox = new Text(this, SWT.BORDER);
		editBox.setLayoutData(gridData);
	}

	/**
	 * Validates on every change of the text.
	 */
	public void addControlValidationEventListener() {
		// SWT.Modify also fires on setText, so setSelection and snapshot loading validate too.
		editBox.addListener(SWT.Modify, e -> addControlValidationEvent(new ControlValidationEvent(e)));
	}

	/**
	 * The text drives no dependencies.
	 */
	public void addControlDependencyEventListener() {
	}

	/**
	 * @return The text, "" when empty
	 */
	public Object getSelection() {
		return editBox.getText();
	}

	/**
	 * @param text The text to show
	 */
	public void setSelection(String text) {
		editBox.setText(text);
	}

	/**
	 * Shows the first name as the text.
	 */
	public void setSelection(String[] itemNames) {
		if (itemNames.length > 0) {
			setSelection(itemNames[0]);
		}
	}

	/**
	 * @return One item with name and value equal to the text; null if empty or disabled
	 */
	public Items getSelectionItems() {
		return createSelectionItems(editBox.getText().length() == 0 ? null : new String[] { editBox.getText() });
	}

	/**
	 * @param editable false to make the text read-only
	 */
	public void setEditable(boolean editable) {
		// A read-only text is still validated and still saved; only setEnabled(false) stops the
		// saving.
		editBox.setEditable(editable);
	}

	protected void setControlEnabled(boolean enabled) {
		label.setEnabled(enabled);
		editBox.setEnabled(enabled);
	}

	/**
	 * @param valid The validation
	 * @param value The value
	 * @return true if the value lies within the minimum and maximum the validation has
	 */
	protected boolean checkRange(Validation valid, float value) {
		// Both bounds are inclusive, and an absent bound is not checked. With minimum 1 and
		// maximum 10, 10 passes and 11 fails. Integers are compared as float, so 16777217 is
		// compared as 16777216.
		return !(valid.hasMinimum_value() && value < valid.getMinimum_value())
				&& !(valid.hasMaximum_value() && value > valid.getMaximum_value());
	}

	/**
	 * An empty text fails only if required; otherwise an integer, float or hex text must parse and
	 * lie within the range.
	 */
	public Status validateControl() {
		Validation valid = controlView.getValidation();
		if (valid == null) {
			return Status.STATUS_OK;
		}
		String text = editBox.getText();
		// The same status and message are used for empty, unparsable and out-of-range text.
		Status failed = new Status(valid.getSeverityStatus(), valid.getValidation_message(), null);
		if (text.length() == 0) {
			// An empty text passes whenever it is not required, whatever the data type.
			return getRequired() ? failed : Status.STATUS_OK;
		}
		ControlData_typeType type = controlView.getData_type();
		try {
			if (type == ControlData_typeType.INTEGER) {
				// parseInt accepts "-5" and "+5" but rejects " 5". Text beyond the int range, such
				// as "2147483648", throws and fails.
				return checkRange(valid, Integer.parseInt(text)) ? Status.STATUS_OK : failed;
			} else if (type == ControlData_typeType.FLOAT) {
				return checkRange(valid, Float.parseFloat(text)) ? Status.STATUS_OK : failed;
			} else if (type == ControlData_typeType.HEX) {
				// Hex without a prefix: "ff" is 255 and is range-checked as 255; "0xff" fails, as
				// does "80000000", which is beyond the int range.
				return checkRange(valid, Integer.parseInt(text, 16)) ? Status.STATUS_OK : failed;
			}
		} catch (NumberFormatException e) {
			return failed;
		}
		// Any other or absent data type accepts every non-empty text.
		return Status.STATUS_OK;
	}
}
