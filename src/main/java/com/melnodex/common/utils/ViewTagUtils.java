package com.melnodex.common.utils;

import android.view.View;

import com.melnodex.oldboy.R;

/**
 * Keeps a data tag and one reusable click listener on a view, so that recycled list rows skip
 * reloading the same image and keep a single listener object.
 */
public class ViewTagUtils {

    private ViewTagUtils() {
    }

    public static void setTag(View view, Object tag) {
        view.setTag(R.id.view_tag_data, tag);
    }

    public static Object getTag(View view) {
        return view.getTag(R.id.view_tag_data);
    }

    /**
     * True when the view already carries a tag equal to tag (two nulls count as equal).
     */
    public static boolean hasTag(View view, Object tag) {
        Object old = getTag(view);
        return old == null ? tag == null : old.equals(tag);
    }

    /**
     * The click listener of class type kept on the view; the first call makes one with its
     * no-argument constructor and sets it as the view's click listener.
     */
    public static <T extends View.OnClickListener> T obtainListener(View view, Class<T> type) {
        Object old = view.getTag(R.id.view_tag_listener);
        if (type.isInstance(old)) {
            return type.cast(old);
        }
        T listener;
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            listener = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no usable constructor: " + type.getName(), e);
        }
        view.setTag(R.id.view_tag_listener, listener);
        view.setOnClickListener(listener);
        return listener;
    }

    /**
     * Same as {@link #obtainListener(View, Class)}.
     */
    public static <T extends View.OnClickListener> T attach(View view, Class<T> type) {
        return obtainListener(view, type);
    }

    /**
     * Same as {@link #obtainListener(View, Class)}.
     */
    public static <T extends View.OnClickListener> T obtain(View view, Class<T> type) {
        return obtainListener(view, type);
    }
}
