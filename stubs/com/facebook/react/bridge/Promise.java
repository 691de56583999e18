/* Stand-in for React Native's Promise, written for this project from its callers: the host implements it to receive results. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
