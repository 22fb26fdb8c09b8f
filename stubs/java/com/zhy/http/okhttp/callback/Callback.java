// Stands in for okhttputils' Callback: receives a request's result (on the main thread) or its error.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Reads a successful response into what onResponse receives; called off the main thread.
     * The body's text here, BitmapCallback decodes an image instead.
     */
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws IOException {
        return (T) response.body().string();
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
