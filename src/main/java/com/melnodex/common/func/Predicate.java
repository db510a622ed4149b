package com.melnodex.common.func;

/**
 * A yes/no test on one item, used to find and remove items in lists.
 */
public interface Predicate<T> {
    boolean test(T item);
}
