/*
 * Holds one loginCheck string, read through its getter. This class has no setter for it.
 */
package norderel.ui;

/**
 * Whether a channel login is checked with the server: anything but null or "0" asks for the check.
 */
public class LoginCheckInfo {
	private String loginCheck;

	public String getLoginCheck() {
		return loginCheck;
	}
}
