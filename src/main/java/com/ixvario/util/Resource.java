/*
 * An immutable pair of a load state and optional data, built only through the three factories;
 * loading always carries null data, while error reuses the data slot for whatever the caller
 * passes.
 */
package com.ixvario.util;

//页面数据显示状态
public class Resource<T> {

    //数据显示的各种状态
    public enum State {
        LOADING,
        SUCCESS,
        ERROR
    }

    public final State state;
    public final T data;

    private Resource(State state, T data) {
        this.state = state;
        this.data = data;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(State.LOADING, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(State.SUCCESS, data);
    }

    public static <T> Resource<T> error(T data) {
        return new Resource<>(State.ERROR, data);
    }
}
