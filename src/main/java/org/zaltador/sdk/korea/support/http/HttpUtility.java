/*
 * Single shared entry point for HTTP calls: getInstance lazily makes one OkHttpClient, and each
 * call builds a fresh HttpRequestBuilder request, turns it into a RequestCall and queues it on
 * that client.
 */
package org.zaltador.sdk.korea.support.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.zaltador.sdk.korea.support.http.builder.HttpRequestBuilder;
import org.zaltador.sdk.korea.support.http.callback.FileCallback;
import org.zaltador.sdk.korea.support.http.callback.StringCallback;
import org.zaltador.sdk.korea.support.http.config.HttpMethod;

/**
 * The SDK's HTTP client. Calls return once the request is queued; the callback hears the result
 * on the main thread.
 */
public class HttpUtility {

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile HttpUtility sInstance;

    private final OkHttpClient mClient;

    /**
     * Private, so the only instance comes from getInstance; connecting may take up to 10 seconds,
     * reading or writing up to 20.
     */
    private HttpUtility() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static HttpUtility getInstance() {
        if (sInstance == null) {
            synchronized (HttpUtility.class) {
                if (sInstance == null) {
                    sInstance = new HttpUtility();
                }
            }
        }
        return sInstance;
    }

    public void execute(HttpMethod method, String url, Map<String, String> params, StringCallback callback) {
        // The RequestCall is not kept, so a request started here cannot be cancelled through this
        // class.
        new HttpRequestBuilder(method).url(url).params(params).build().execute(mClient, callback);
    }

    public void executeDownloadFile(String url, FileCallback callback) {
        // Always a plain GET without params; where the file lands is chosen by the FileCallback.
        new HttpRequestBuilder(HttpMethod.GET).url(url).build().execute(mClient, callback);
    }

}
