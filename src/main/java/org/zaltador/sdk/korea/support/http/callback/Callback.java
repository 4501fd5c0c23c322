/*
 * Base type for request results: RequestCall calls parseNetworkResponse, then reports either the
 * value or the failure to the listener methods.
 */
package org.zaltador.sdk.korea.support.http.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request's answer becomes (parseNetworkResponse, on the network thread) and who hears it
 * (onResponse / onError / inProgress, on the main thread).
 */
public abstract class Callback<T> {

    /**
     * Reads a successful answer; runs on the network thread.
     */
    public abstract T parseNetworkResponse(Response response) throws IOException;

    /**
     * Share of the answer read so far, 0..1.
     */
    public void inProgress(float progress) {
    }

    /**
     * Hears connection failures, non-2xx statuses and exceptions thrown while parsing.
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

}
