package com.melnodex.common.utils;

import android.view.View;

import com.melnodex.oldboy.R;

/**
 * Keeps a data tag and one reusable listener object on a view, so that recycled list rows skip
 * reloading the same image and keep a single listener that is re-targeted on each bind.
 */
public class ViewTagUtils {

    private ViewTagUtils() {
    }

    public static void setTag(View view, Object tag) {
        view.setTag(R.id.view_tag_data, tag);
    }

    /**
     * True when the view already carries a tag equal to tag (two nulls count as equal).
     */
    public static boolean hasTag(View view, Object tag) {
        Object old = view.getTag(R.id.view_tag_data);
        return old == null ? tag == null : old.equals(tag);
    }

    /**
     * Same as {@link #hasTag(View, Object)}.
     */
    public static boolean isTagSame(View view, Object tag) {
        return hasTag(view, tag);
    }

    /**
     * The listener of class type kept on the view. The first call makes one with the class's
     * no-argument constructor and, when it is a click listener, sets it as the view's.
     */
    public static <T> T obtainListener(View view, Class<T> type) {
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
        if (listener instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) listener);
        }
        return listener;
    }

    /**
     * Same as {@link #obtainListener(View, Class)}.
     */
    public static <T> T getTagObject(View view, Class<T> type) {
        return obtainListener(view, type);
    }

    /**
     * Same as {@link #obtainListener(View, Class)}.
     */
    public static <T> T getTag(View view, Class<T> type) {
        return obtainListener(view, type);
    }

    /**
     * Same as {@link #obtainListener(View, Class)}.
     */
    public static <T> T attach(View view, Class<T> type) {
        return obtainListener(view, type);
    }

    /**
     * Same as {@link #obtainListener(View, Class)}.
     */
    public static <T> T obtain(View view, Class<T> type) {
        return obtainListener(view, type);
    }
}
