package com.melnodex.base.utils;

import com.melnodex.common.func.Predicate;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Null-safe list helpers: emptiness, search by predicate, removal by predicate and a visit of
 * every item.
 */
public class CollectionUtils {

    /**
     * Visits one item; a non-null return ends the traversal with that value.
     */
    public interface Visitor<T> {
        T visit(T item, Object arg);
    }

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Index of the first item the predicate accepts, or -1 (also for a null list).
     */
    public static <T> int indexOf(List<T> list, Predicate<? super T> predicate) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (predicate.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same as {@link #indexOf(List, Predicate)}.
     */
    public static <T> int findIndex(List<T> list, Predicate<? super T> predicate) {
        return indexOf(list, predicate);
    }

    /**
     * The first item the predicate accepts, or null.
     */
    public static <T> T find(Collection<T> collection, Predicate<? super T> predicate) {
        if (collection == null) {
            return null;
        }
        for (T item : collection) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes every item the predicate accepts and returns how many were removed.
     */
    public static <T> int delete(Collection<T> collection, Predicate<? super T> predicate) {
        if (collection == null) {
            return 0;
        }
        int removed = 0;
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /**
     * Hands every item with arg to the visitor in order; stops at the first non-null result and
     * returns it, or null when the visitor never answered.
     */
    public static <T> T traverse(Collection<T> collection, Visitor<T> visitor, Object arg) {
        if (collection == null) {
            return null;
        }
        for (T item : collection) {
            T result = visitor.visit(item, arg);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
