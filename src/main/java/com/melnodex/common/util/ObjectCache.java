package com.melnodex.common.util;

import android.util.SparseArray;

/**
 * Hands objects between screens through an int handle that fits in a Bundle or an Intent. null
 * is stored under 0, so get(0) gives null.
 */
public class ObjectCache {

    private static final SparseArray<Object> OBJECTS = new SparseArray<>();

    private ObjectCache() {
    }

    /**
     * Keeps obj and returns its handle.
     */
    public static synchronized int put(Object obj) {
        int key = System.identityHashCode(obj);
        if (obj != null) {
            OBJECTS.put(key, obj);
        }
        return key;
    }

    /**
     * The object kept under key, or null.
     */
    public static synchronized Object get(int key) {
        return OBJECTS.get(key);
    }

    /**
     * Lets go of the object kept under key, once the screen it was handed to is done with it.
     */
    public static synchronized void remove(int key) {
        OBJECTS.remove(key);
    }
}
