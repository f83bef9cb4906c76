/*
 * The request methods; send passes a constant's name to setRequestMethod.
 */
package com.ts.proxy.framework.utils.http;

public enum HttpMethod {
    GET, POST, PUT, HEAD, MOVE, COPY, DELETE, OPTIONS, TRACE, CONNECT
}
