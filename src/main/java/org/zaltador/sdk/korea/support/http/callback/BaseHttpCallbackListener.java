/*
 * Callback for one HTTP request: a typed result or an error message, each tagged with the caller's
 * request code.
 */
package org.zaltador.sdk.korea.support.http.callback;

public interface BaseHttpCallbackListener<T> {
    void onSuccess(T t, int requesCode);

    void onError(String errorMsg, int requesCode);

}
