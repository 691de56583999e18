/*
 * Function contract mapping one value of type T to a result of type R.
 */
package com.ixvario.util;

public interface Func1<T, R> {
    R call(T value);
}
