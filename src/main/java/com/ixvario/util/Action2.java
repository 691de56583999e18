/*
 * Callback contract that takes two values and returns nothing.
 */
package com.ixvario.util;

public interface Action2<T1, T2> {
    void call(T1 first, T2 second);
}
