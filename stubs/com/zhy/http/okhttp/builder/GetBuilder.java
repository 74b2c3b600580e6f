// Stand-in for okhttputils (com.zhy:okhttputils, not served here): the calls the app makes,
// handed on to real okhttp. Parsing runs on okhttp's worker, results reach the main thread.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {
    public String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build());
    }
}
