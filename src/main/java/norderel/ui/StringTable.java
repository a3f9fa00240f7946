/*
 * Gives string keys: two constant fields and a decoder that builds a key from codes.
 */
package norderel.ui;

/**
 * The SDK's hidden strings. decode gives back a key made of the codes, not the text they stand
 * for; the two fields below have no codes and hold no text.
 */
public class StringTable {

	public static final String metaDataKey = "";

	public static final String defaultSdkType = "";

	public static String decode(int[] codes) {
		// Example: codes {3, 7} give "st.3.7"; an empty array gives "st".
		StringBuilder key = new StringBuilder("st");
		for (int code : codes) {
			key.append('.').append(code);
		}
		return key.toString();
	}
}
