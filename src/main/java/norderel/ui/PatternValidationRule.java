/*
 * Regex rule. String.matches needs the whole value to match, so "\\d+" passes "123" but not "12a".
 */
package norderel.ui;

/**
 * An empty value or an empty pattern passes; otherwise the whole value must match the pattern.
 */
public class PatternValidationRule extends ValidationRule {

	private String pattern;

	public PatternValidationRule(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public boolean validate() {
		if (StringUtils.isEmpty(value) || StringUtils.isEmpty(pattern)) {
			return true;
		}
		// A malformed pattern throws PatternSyntaxException here, when the rule runs, not in the
		// constructor.
		return value.matches(pattern);
	}
}
