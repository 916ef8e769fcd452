package com.melvavik.midrange.utils;

/**
 * A test on one value; CollectionPatch.filter keeps the values it accepts.
 */
public interface IPredicate<T> {
    boolean apply(T value);
}
