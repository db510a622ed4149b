package com.melnodex.oldboy.ui.utils;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes the presenter that a screen names as its type argument, e.g. UserDetailPresenter for
 * UserDetailActivity extends BaseActivity&lt;UserDetailPresenter&gt;.
 */
public class PresenterFactory {

    /**
     * A new instance of the index-th type argument of the nearest generic superclass of view, or
     * null when that is no concrete class with a no-argument constructor (a screen without its own
     * presenter).
     */
    public static Object create(Object view, int index) {
        if (view == null) {
            return null;
        }
        Class<?> cls = view.getClass();
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length && args[index] instanceof Class) {
                    Class<?> presenterClass = (Class<?>) args[index];
                    if (presenterClass.isInterface() || Modifier.isAbstract(presenterClass.getModifiers())) {
                        return null;
                    }
                    try {
                        return presenterClass.newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
