package norderel.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class DirectInvocationHandler
  implements InvocationHandler
{
  @Override
  public Object invoke(Object proxy, Method method, Object[] args)
    throws IllegalAccessException, InvocationTargetException
  {
    return method.invoke(proxy, args);
  }
}
