/*
 * Proxy handler that invokeMethodWithCallbackByName passes when no MethodCallback is given, so the
 * target still gets a listener object of the interface named last in varClsNames.
 */
package norderel.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ForwardingInvocationHandler
  implements InvocationHandler
{
  @Override
  public Object invoke(Object proxy, Method method, Object[] rest)
    throws IllegalAccessException, InvocationTargetException
  {
    // No callback was given: Object methods answer for this handler, every other call is dropped
    return method.getDeclaringClass() == Object.class ? method.invoke(this, rest) : null;
  }
}
