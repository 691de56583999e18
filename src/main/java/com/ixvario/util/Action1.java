/*
 * Callback contract that takes one value and returns nothing.
 */
package com.ixvario.util;

public interface Action1<T> {
    void call(T value);
}
