/*
 * Abstract fluent builder for one HTTP request. Subclasses keep the URL, tag, headers and
 * parameters in the protected fields and turn them into a RequestCall in build(). Each setter's
 * return type lets calls be chained, ending in build().
 */
package org.zaltador.sdk.korea.support.http.builder;

import java.util.Map;

import org.zaltador.sdk.korea.support.http.request.RequestCall;

/**
 * if you use OkHttpUtils, you must provide a OkHttpRequestBuilder to create a RequestCall
 */
public abstract class OKHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    public abstract OKHttpRequestBuilder url(String url);
    public abstract OKHttpRequestBuilder tag(Object tag);
    public abstract OKHttpRequestBuilder headers(Map<String, String> headers);
    public abstract OKHttpRequestBuilder addHeader(String key, String val);
    public abstract RequestCall build();
    public abstract OKHttpRequestBuilder params(Map<String, String> params);
    public abstract OKHttpRequestBuilder addParams(String key, String val);

}
