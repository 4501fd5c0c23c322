/*
 * Names the request kinds the HTTP helpers choose between when sending.
 */
package org.zaltador.sdk.korea.support.http.config;

/**
 * Http请求方式
 *
 */
public enum HttpMethod {
    POST,
    GET,
    POSTSTRING
}
