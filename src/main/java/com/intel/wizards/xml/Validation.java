package com.intel.wizards.xml;

import com.intel.wizards.xml.types.ValidationSeverityType;
import java.io.Serializable;

/**
 * The validation rule of a control (element &lt;validation&gt;): severity, required flag, value range and
 * message. The severity is ERROR unless the file says otherwise.
 */
public class Validation implements Serializable {

	private static final long serialVersionUID = -1503318876211690321L;

	/**
	 * Starts as ERROR and stays so unless setSeverity is called, so a file without a severity gets
	 * status 4.
	 */
	private ValidationSeverityType _severity = ValidationSeverityType.ERROR;
	/**
	 * Kept as text; no conversion to a boolean is done here.
	 */
	private String _required;
	/**
	 * A float cannot be null, so _has_minimum_value tells an unset bound apart from a bound of
	 * 0.0.
	 */
	private float _minimum_value;
	/** True once _minimum_value has been set. */
	private boolean _has_minimum_value;
	private float _maximum_value;
	/** True once _maximum_value has been set. */
	private boolean _has_maximum_value;
	private String _validation_message;

	/**
	 * Creates an empty Validation.
	 */
	public Validation() {
		super();
	}

	/**
	 * @return The severity
	 */
	public ValidationSeverityType getSeverity() {
		return _severity;
	}

	/**
	 * @param severity The severity to set
	 */
	public void setSeverity(ValidationSeverityType severity) {
		_severity = severity;
	}

	/**
	 * @return The required
	 */
	public String getRequired() {
		return _required;
	}

	/**
	 * @param required The required to set
	 */
	public void setRequired(String required) {
		_required = required;
	}

	/**
	 * @return The minimum_value
	 */
	public float getMinimum_value() {
		return _minimum_value;
	}

	/**
	 * @return true if minimum_value has been set
	 */
	public boolean hasMinimum_value() {
		return _has_minimum_value;
	}

	/**
	 * Unsets minimum_value.
	 */
	public void deleteMinimum_value() {
		// The old number stays in _minimum_value; only the flag says whether it counts.
		_has_minimum_value = false;
	}

	/**
	 * @param minimum_value The minimum_value to set
	 */
	public void setMinimum_value(float minimum_value) {
		_minimum_value = minimum_value;
		_has_minimum_value = true;
	}

	/**
	 * @return The maximum_value
	 */
	public float getMaximum_value() {
		return _maximum_value;
	}

	/**
	 * @return true if maximum_value has been set
	 */
	public boolean hasMaximum_value() {
		return _has_maximum_value;
	}

	/**
	 * Unsets maximum_value.
	 */
	public void deleteMaximum_value() {
		// The old number stays in _maximum_value; only the flag says whether it counts.
		_has_maximum_value = false;
	}

	/**
	 * @param maximum_value The maximum_value to set
	 */
	public void setMaximum_value(float maximum_value) {
		_maximum_value = maximum_value;
		_has_maximum_value = true;
	}

	/**
	 * @return The validation_message
	 */
	public String getValidation_message() {
		return _validation_message;
	}

	/**
	 * @param validation_message The validation_message to set
	 */
	public void setValidation_message(String validation_message) {
		_validation_message = validation_message;
	}

	/**
	 * Returns the status code of the severity, as in org.eclipse.core.runtime.IStatus.
	 * 
	 * @return 4 for ERROR, 2 for WARNING, 1 for INFO
	 */
	public int getSeverityStatus() {
		// Needs a non-null severity; after setSeverity(null) this throws NullPointerException.
		switch (_severity.getType()) {
		case ValidationSeverityType.WARNING_TYPE:
			return 2;
		case ValidationSeverityType.INFO_TYPE:
			return 1;
		// ERROR, and any type not listed above, map to 4.
		default:
			return 4;
		}
	}
}
