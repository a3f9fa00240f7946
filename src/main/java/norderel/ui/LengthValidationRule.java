/*
 * Passes when the value's length lies between min and max, both inclusive. Null counts as length
 * 0, so a (0, 10) rule accepts null.
 */
package norderel.ui;

public class LengthValidationRule extends ValidationRule {

	private int min;
	private int max;

	public LengthValidationRule(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public boolean validate() {
		int len = value == null ? 0 : value.length();
		return len >= min && len <= max;
	}
}
