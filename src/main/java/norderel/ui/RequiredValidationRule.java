/*
 * Passes only when the value is neither null nor of length zero; a string of spaces passes.
 */
package norderel.ui;

public class RequiredValidationRule extends ValidationRule {

	@Override
	public boolean validate() {
		return !StringUtils.isEmpty(value);
	}
}
