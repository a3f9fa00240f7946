/*
 * Base of the form checks; subclasses test the protected value inside validate.
 */
package norderel.ui;

/**
 * One check on one form value: setValue, then validate.
 */
public abstract class ValidationRule {

	protected String value;

	public void setValue(String value) {
		this.value = value;
	}

	public abstract boolean validate();
}
