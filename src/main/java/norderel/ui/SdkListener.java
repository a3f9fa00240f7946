/*
 * Callback contract: implementers receive each event as an integer type, integer code and string.
 */
package norderel.ui;

public abstract interface SdkListener
{
	public abstract void onEvent(int type, int code, String data);
}
