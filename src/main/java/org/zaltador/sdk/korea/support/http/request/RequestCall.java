/*
 * Wraps one finished Request. execute creates the OkHttp Call and queues it; OkHttp's callback
 * thread checks the status, runs the callback's parser there and posts the outcome, or any
 * failure, to the main looper through sMainHandler.
 */
package org.zaltador.sdk.korea.support.http.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.zaltador.sdk.korea.support.http.callback.Callback;

/**
 * One built request. execute sends it on the client's threads and tells the callback on the main
 * thread: onResponse for an answer with a 2xx status, onError for anything else.
 */
public class RequestCall {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Request request;
    /**
     * Set only by execute, so cancel does nothing before execute, and a second execute replaces it
     * with a new Call.
     */
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public <T> void execute(OkHttpClient client, final Callback<T> callback) {
        call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Nothing is parsed for such an answer; the error text names the status
                        // and the url, so a 404 gives "HTTP 404 from " followed by the url.
                        sendError(call, new IOException("HTTP " + response.code() + " from " + request.url()), callback);
                        return;
                    }
                    // Parsing stays on the network thread; any exception it throws reaches onError
                    // through the catch below.
                    final T result = callback.parseNetworkResponse(response);
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    // Closes the response on every path, the early non-2xx return included.
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private static <T> void sendError(final Call call, final Exception e, final Callback<T> callback) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

}
