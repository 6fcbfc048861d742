package com.citrix.cpbm.access.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Creates proxies that expose an object through the interfaces it implements.
 */
public class CustomProxy implements InvocationHandler {

    private final Object target;

    private CustomProxy(Object target) {
        this.target = target;
    }

    /**
     * @param target the object to expose
     * @return a proxy over every interface of the target that hands each call on to it
     */
    public static Object newInstance(Object target) {
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> each : type.getInterfaces()) {
                interfaces.add(each);
            }
        }
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[interfaces.size()]),
                new CustomProxy(target));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            Method targetMethod = target.getClass().getMethod(method.getName(), method.getParameterTypes());
            return targetMethod.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
