/*
 * Callback with success data, a failure exception and a hook run afterwards.
 */
package com.garvidex;

public interface Callback<T, E extends Exception> {
    void onComplete(T data);
    void onError(E exception);
    void anyway();
}
