package com.sellevio.utils.common.http;

import java.io.IOException;

/**
 * The answer to an HttpClient request, given on the client's background thread.
 */
public interface RequestCallback {
    void onFailure(HttpRequest request, IOException e);

    void onResponse(HttpResponse response);
}
