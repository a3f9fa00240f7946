/*
 * Collects form fields together with their rules and reports the message of the first failure.
 */
package norderel.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are checked in the order they were added.
 */
public class FormValidator {

	/**
	 * Each entry is an array of value, message and rules. The name passed to addField is not
	 * stored.
	 */
	private List fields = new ArrayList();

	public void addField(String name, String value, String message, ValidationRule[] rules) {
		fields.add(new Object[] { value, message, rules });
	}

	/**
	 * The message of the first field with a failing rule, or null when every rule passes.
	 */
	public String validateAll() {
		for (int i = 0; i < fields.size(); i++) {
			Object[] field = (Object[]) fields.get(i);
			ValidationRule[] rules = (ValidationRule[]) field[2];
			for (int j = 0; j < rules.length; j++) {
				// The value is set on the rule just before the rule runs, so one rule object can
				// be shared by several fields.
				rules[j].setValue((String) field[0]);
				if (!rules[j].validate()) {
					return (String) field[1];
				}
			}
		}
		return null;
	}
}
