// Stands in for okhttputils' StringCallback: receives the response body as text.
package com.zhy.http.okhttp.callback;

public abstract class StringCallback extends Callback<String> {
}
