/*
 * Forwards every method call made on a dynamic proxy to one MethodCallback and answers each call
 * with null.
 */
package norderel.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Hands every call made on the proxy to the MethodCallback. serialID tells apart the callbacks of
 * one owner.
 */
final class CallbackProxy implements InvocationHandler {

	final int serialID;
	final MethodCallback callback;

	CallbackProxy(int serialID, MethodCallback callback) {
		this.serialID = serialID;
		this.callback = callback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		callback.onInvoke(method, args);
		// Returning null suits void methods, but a proxied method with a primitive return type
		// would throw NullPointerException.
		return null;
	}
}
