/*
 * OkHttp interceptor that rebuilds each outgoing request with a User-Agent header made of the
 * device brand, model and Android release, then passes it down the chain.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class sd_NetInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        // addHeader appends, so any User-Agent already on the request stays alongside this one.
        newBuilder.addHeader("User-Agent", Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
        return chain.proceed(newBuilder.build());
    }
}
