/*
 * Reads the whole body into one string on the network thread.
 */
package org.zaltador.sdk.korea.support.http.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands the answer's body over as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        // RequestCall closes the response once this returns.
        return response.body().string();
    }

}
