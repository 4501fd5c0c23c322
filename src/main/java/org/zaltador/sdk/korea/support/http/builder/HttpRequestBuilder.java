/*
 * Collects url, tag, headers and params through chained setters, then build turns them into an
 * OkHttp Request for the method fixed at construction and wraps it in a RequestCall. The setters
 * only store references or fill lazily made maps, so nothing is checked until build.
 */
package org.zaltador.sdk.korea.support.http.builder;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.zaltador.sdk.korea.support.http.config.HttpMethod;
import org.zaltador.sdk.korea.support.http.request.RequestCall;
import org.zaltador.sdk.korea.support.http.utils.Exceptions;
import org.zaltador.sdk.korea.support.http.utils.Utils;

/**
 * Builds one request: GET puts the params in the query (Utils.parseParamsStr), POST sends them as
 * a form, POSTSTRING sends them as one JSON text body. A null value goes out as "".
 */
public class HttpRequestBuilder extends OKHttpRequestBuilder {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private final HttpMethod method;

    public HttpRequestBuilder(HttpMethod method) {
        this.method = method;
    }

    @Override
    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public HttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public HttpRequestBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * The map is made on first use as a LinkedHashMap, so headers go out in the order they were
     * added, and a repeated key replaces its earlier value.
     */
    @Override
    public HttpRequestBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            this.headers = new LinkedHashMap<String, String>();
        }
        this.headers.put(key, val);
        return this;
    }

    @Override
    public HttpRequestBuilder params(Map<String, String> params) {
        // Keeps the caller's map itself, so changes made to it before build still count, and a
        // later addParams writes into that same map.
        this.params = params;
        return this;
    }

    @Override
    public HttpRequestBuilder addParams(String key, String val) {
        if (this.params == null) {
            this.params = new LinkedHashMap<String, String>();
        }
        this.params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // A null url is handed to Exceptions.illegalArgument before any part of the request is
        // built.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        switch (method) {
            case GET:
                // Missing or empty params leave the url exactly as given instead of passing it
                // through Utils.parseParamsStr.
                builder.url(params == null || params.isEmpty() ? url : Utils.parseParamsStr(url, params)).get();
                break;
            case POST:
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // For example {a=null, b=1} becomes the form fields a= and b=1.
                        form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                    }
                }
                builder.url(url).post(form.build());
                break;
            case POSTSTRING:
                // A new map, so the caller's params keep their nulls while the JSON gets ""
                // instead; {a=null, b=1} is sent as {"a":"","b":"1"}.
                Map<String, String> body = new LinkedHashMap<String, String>();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        body.put(param.getKey(), param.getValue() == null ? "" : param.getValue());
                    }
                }
                builder.url(url).post(RequestBody.create(MEDIA_TYPE_JSON, JSON.toJSONString(body)));
                break;
        }
        // The Request is complete at this point; the RequestCall only sends it.
        return new RequestCall(builder.build());
    }

}
