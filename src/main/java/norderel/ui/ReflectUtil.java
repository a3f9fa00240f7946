/*
 * Reflection helpers that resolve classes by name with Class.forName and find methods with
 * findMethod, which searches declared methods up the superclass chain before Object. Any failure
 * prints a stack trace and gives null. The four callback variants require the target's last
 * parameter to be an interface and overwrite the caller's last vars slot with a dynamic proxy of
 * it. That proxy is backed by CallbackProxy when a MethodCallback is given and by a handler that
 * ignores the call otherwise. Class.forName uses the loader that defined ReflectUtil, while
 * proxies use the context's class loader.
 */
package norderel.ui;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflectUtil
{
	/**
	 * innerClassName names the listener interface. It is written into the last varTypes slot
	 * before lookup, so whatever the caller put there is ignored. Example: varTypes {String.class,
	 * null} and vars {"x", null} call methodName("x", proxy). A void target, a missing method or
	 * any exception gives null.
	 */
	public static Object invokeMethodWithCallback(Context context, String className, String methodName, Object obj, Class[] varTypes, Object[] vars, String innerClassName, int serialID, MethodCallback callback)
	{
		Object result = null;
		try {
			Class cls = Class.forName(className);

			Class interf = Class.forName(innerClassName);
			varTypes[(varTypes.length - 1)] = interf;

			Method md = findMethod(cls, methodName, varTypes);

			vars[(vars.length - 1)] = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{interf}, callback != null ? new CallbackProxy(serialID, callback) : new PlainInvocationHandler());
			md.setAccessible(true);
			result = md.invoke(obj, vars);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each parameter type comes from its class name, so primitive names such as "int" fail in
	 * Class.forName. The last name must be the interface the proxy implements.
	 */
	public static Object invokeMethodWithCallbackByName(Context context, String className, String methodName, Object obj, String[] varClsNames, Object[] vars, int serialID, MethodCallback callback)
	{
		Object result = null;
		try {
			Class cls = Class.forName(className);

			Class[] varTypes = new Class[varClsNames.length];
			int i = 0;
			int j = 0;
			// i and j advance together, so slot j always takes the class named at varClsNames[j].
			for (int len = varClsNames.length; j < len; j++) {
				varTypes[i] = Class.forName(varClsNames[j]);
				i++;
			}

			Method md = findMethod(cls, methodName, varTypes);

			vars[(vars.length - 1)] = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{varTypes[(varTypes.length - 1)]}, callback != null ? new CallbackProxy(serialID, callback) : new ForwardingInvocationHandler());
			md.setAccessible(true);
			result = md.invoke(obj, vars);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Static form of invokeMethodWithCallback, invoked with a null target. Only the listed
	 * exceptions are caught; an empty varTypes, for example, raises
	 * ArrayIndexOutOfBoundsException, which reaches the caller.
	 */
	public static Object invokeStaticMethodWithCallback(Context context, String className, String methodName, Class[] varTypes, Object[] vars, String innerClassName, int serialID, MethodCallback callback)
	{
		Object result = null;
		try
		{
			Class cls = Class.forName(className);
			Class interf = Class.forName(innerClassName);
			varTypes[(varTypes.length - 1)] = interf;

			Method md = findMethod(cls, methodName, varTypes);

			vars[(vars.length - 1)] = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{interf}, callback != null ? new CallbackProxy(serialID, callback) : new DirectInvocationHandler());

			md.setAccessible(true);
			result = md.invoke(null, vars);
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// findMethod found no such method
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Static, name-based form that logs the method found and the proxy it built. If findMethod
	 * returns null, md.getName() throws the NullPointerException caught below, before any proxy is
	 * made.
	 */
	public static Object invokeStaticMethodWithInterface(Context context, String className, String methodName, String[] varClsNames, Object[] vars, int serialID, MethodCallback callback)
	{
		Object result = null;
		try
		{
			Class cls = Class.forName(className);

			Class[] varTypes = new Class[varClsNames.length];
			int i = 0;
			int j = 0;
			for (int len = varClsNames.length; i < len; i++) {
				varTypes[j] = Class.forName(varClsNames[i]);
				j++;
			}

			Method md = findMethod(cls, methodName, varTypes);
			StackTraces.log("======== invokeStaticMethodWithInterface ---- method:" + md.getName());
			vars[(vars.length - 1)] = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{varTypes[(varTypes.length - 1)]}, callback != null ? new CallbackProxy(serialID, callback) : new LoggingInvocationHandler());

			// Concatenating the proxy calls its toString through the handler. With no callback,
			// LoggingInvocationHandler logs "toString" and returns the handler's own string.
			StackTraces.log("======== invokeStaticMethodWithInterface ---- optCallback :" + vars[(vars.length - 1)]);
			md.setAccessible(true);
			result = md.invoke(null, vars);
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// findMethod found no such method
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads a field declared by className itself; superclasses are not searched, unlike
	 * findMethod. Pass a null obj for a static field. A null field value and every caught error
	 * both give null.
	 */
	public static Object getFieldValue(String className, Object obj, String varName)
	{
		try
		{
			Class cls = Class.forName(className);
			Field field = cls.getDeclaredField(varName);
			field.setAccessible(true);
			Object result = field.get(obj);
			if (result != null) {
				return result;
			}
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same as getFieldValue with a null object, for fields declared static on className.
	 */
	public static Object getStaticFieldValue(String className, String varName)
	{
		Object result = null;
		try {
			Class cls = Class.forName(className);

			Field field = cls.getDeclaredField(varName);
			field.setAccessible(true);
			result = field.get(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A method that findMethod can't find leaves md null. The NullPointerException from
	 * setAccessible is then caught along with everything else, and the result is null.
	 */
	public static Object invokeMethod(String className, String methodName, Object obj, Class[] varTypes, Object[] vars)
	{
		Object result = null;
		try {
			Class cls = Class.forName(className);

			Method md = findMethod(cls, methodName, varTypes);

			md.setAccessible(true);
			result = md.invoke(obj, vars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Name-based form of invokeMethod, with types resolved by Class.forName, so primitive
	 * parameter types can't be named.
	 */
	public static Object invokeMethodByNames(String className, String methodName, Object obj, String[] varClsNames, Object[] vars)
	{
		Object result = null;
		try {
			Class cls = Class.forName(className);

			Class[] varTypes = new Class[varClsNames.length];
			int i = 0;
			int j = 0;
			for (int len = varClsNames.length; j < len; j++) {
				varTypes[i] = Class.forName(varClsNames[j]);
				i++;
			}
			Method md = findMethod(cls, methodName, varTypes);

			md.setAccessible(true);
			result = md.invoke(obj, vars);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Unlike the other invokers, this uses getMethod, so it finds only public methods, including
	 * inherited ones, and does not call setAccessible.
	 */
	public static Object invokeStaticMethod(String className, String methodName, Class[] varTypes, Object[] vars)
	{
		Object result = null;
		try {
			Class cls = Class.forName(className);

			Method md = cls.getMethod(methodName, varTypes);
			result = md.invoke(null, vars);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * If either array is null, the public no-argument constructor is used. Only public
	 * constructors are found. A constructor that throws has its cause printed, and every caught
	 * failure returns null.
	 */
	public static Object newInstance(String className, Class[] varTypes, Object[] vars)
	{
		try
		{
			Class cls = Class.forName(className);
			if ((varTypes == null) || (vars == null)) {
				Constructor constructor = cls.getConstructor(new Class[0]);
				return constructor.newInstance(new Object[0]);
			}

			Constructor constructor = cls.getConstructor(varTypes);
			return constructor.newInstance(vars);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
		e.getTargetException().printStackTrace();} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	// Looks for a declared method, walking up the superclasses until Object; null when there is none
	public static Method findMethod(Class<?> cls, String methodName, Class<?>... varClasses)
	{
		Class objClass = cls;
		Method method = null;
		// Stops before Object, so Object's own methods are found only where a class overrides
		// them; interfaces are not searched. Parameter types must match exactly. Example: if A
		// extends B and only B declares the method, the lookup on A throws, the loop moves to B
		// and finds it there.
		while (objClass != null && objClass != Object.class) {
			try {
				method = objClass.getDeclaredMethod(methodName, varClasses);
				break;
			} catch (Exception e) {
				objClass = objClass.getSuperclass();
			}
		}
		return method;
	}
}
