package com.sellevio.utils.common.http;

/**
 * A GET request for one URL.
 */
public class HttpRequest {
    public final String url;

    public HttpRequest(String url) {
        this.url = url;
    }
}
