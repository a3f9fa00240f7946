package norderel.ui;

public abstract interface SdkListener
{
	public abstract void onEvent(int paramInt1, int paramInt2, String paramString);
}
