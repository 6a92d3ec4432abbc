package com.sellevio.utils.common.http;

/**
 * The body of a successful (2xx) response.
 */
public class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
