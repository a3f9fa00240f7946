/*
 * Hook passed to ReflectUtil's callback methods, which wrap it with a serial id in CallbackProxy
 * as the proxy's handler.
 */
package norderel.ui;

import java.lang.reflect.Method;

public abstract interface MethodCallback
{
	public abstract void onInvoke(Method method, Object[] args);
}
