/*
 * Replaces a null callback with a shared no-op one, so callers can invoke callbacks without
 * checking for null.
 */
package com.garvidex;

import org.jetbrains.annotations.NotNull;

public class CallbackHelper {
    /**
     * Raw-typed single instance whose methods do nothing; it is returned for every type pair
     * through an unchecked conversion.
     */
    private static final Callback CALLBACK_STUB = new Callback() {
        @Override
        public void onComplete(Object data) {

        }

        @Override
        public void onError(Exception exception) {

        }

        @Override
        public void anyway() {

        }
    };
    @NotNull
    public static <T, E extends Exception> Callback<T, E> getNotNullCallback(Callback<T, E> callback) {
        return callback != null ? callback : CALLBACK_STUB;
    }
}
