package com.intel.graphics.ced.wizard.controls;

import com.intel.wizards.base.Status;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.utilities.HexIntegerUtility;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Validation;
import com.intel.wizards.xml.types.ControlData_typeType;

import java.math.BigInteger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class EdidEditControl extends EditControl {

    public EdidEditControl(Control controlView, Composite parent) {

	super(controlView, parent);

    }

    public void createControls(Composite parent) {

	this.setParent(parent);
	this.setLayout(new GridLayout());

	// create label
	label = new Label(this, SWT.NULL);
	label.setText(controlView.getControl_title());

	// create edit box
	GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	// Narrow 25 pixel hint for a short hex value.
	gridData.widthHint = 25;
	editBox = new Text(this, SWT.BORDER);
	editBox.setLayoutData(gridData);
    }

    /**
     * Empty input passes unless the control is required. Otherwise only the hex data type is accepted:
     * the text must be all hex digits and its value must lie in the validation range. Any other
     * data type fails with IStatus.ERROR.
     */
    public Status validateControl() {

	Validation valid = controlView.getValidation();

	if (valid != null && (getEnabled() || isRequiredWhenDisabled())) {

	    String EMPTY_STRING = "";

	    // get the data type view and the data
	    String editString = editBox.getText();

	    // empty edit box
	    if (editString.equals(EMPTY_STRING)) {
		if (getRequired()) {
		    return new Status(valid.getSeverityStatus(),
			    valid.getValidation_message(), null);
		} else {
		    return Status.STATUS_OK;
		}
	    }

	    // check is the input string is valid
	    ControlData_typeType dataTypeView = controlView.getData_type();
	    if (dataTypeView.getType() == ControlData_typeType.HEX_TYPE) {

		if (dataTypeView.getType() == ControlData_typeType.HEX_TYPE) {
		    // the EDID string must contain only hex digits
		    if (!validateEdidString(editString)) {
			return new Status(
				IStatus.ERROR,
				valid.getValidation_message(),
			    null);

		    }

		    // Parsed as base 16, so "1F" checks 31 against the range, whatever the number of
		    // digits.
		    if (!super.checkRange(valid, new BigInteger(editString, 16).floatValue())) {
			return new Status(IStatus.ERROR,
				valid.getValidation_message(),
				null);
		    } else {
			return Status.STATUS_OK;
		    }
		}

	    } else {
		// return appropriate status error
		return new Status(IStatus.ERROR,
			valid.getValidation_message(),
			null);
	    }
	}
	return Status.STATUS_OK;
    }

    /**
     * Lower-cases first so upper-case hex letters pass the digit test; an empty string returns
     * true.
     */
    private boolean validateEdidString(String aSource)

    {
	String inputString = aSource.toLowerCase();

	char[] charArray = inputString.toCharArray();

	for (int i = 0; i < charArray.length; i++)
	    if (HexIntegerUtility.isHexDigit(charArray[i]) == false)
		return false;

	return true;
    }
}
