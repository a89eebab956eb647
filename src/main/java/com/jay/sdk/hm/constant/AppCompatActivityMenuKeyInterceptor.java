/*
 * Replaces the activity window's callback with a dynamic proxy that wraps the previous callback,
 * so key handling can be filtered without subclassing the activity.
 */
package com.jay.sdk.hm.constant;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 拦截菜单键：SDK界面没有菜单，菜单键事件在窗口回调处被吞掉，其余事件照常传递。
 */
public class AppCompatActivityMenuKeyInterceptor {

    public static void intercept(Activity activity) {
        final Window window = activity.getWindow();
        // The callback in place at this moment, normally the activity itself; every call that is
        // not swallowed below goes to it.
        final Window.Callback original = window.getCallback();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only the key code is checked, so both the press and the release of the
                        // menu key are consumed.
                        if ("dispatchKeyEvent".equals(method.getName())
                                && ((KeyEvent) args[0]).getKeyCode() == KeyEvent.KEYCODE_MENU) {
                            return true;
                        }
                        try {
                            return method.invoke(original, args);
                        } catch (InvocationTargetException e) {
                            // Removes the reflection wrapper, so callers see the exception the
                            // original callback threw.
                            throw e.getCause();
                        }
                    }
                }));
    }
}
