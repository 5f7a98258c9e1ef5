/*
 * Builds the shared Retrofit lazily on the first call and returns that same instance afterwards.
 * synchronized stops two threads from each building one.
 */
package com.zenlaren.Connection;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.zenlaren.Utils.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app: Gson replies from AppConstants.BASE_URL, callbacks on the main thread.
 */
public class AppConfig {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Posting callbacks through a main-looper Handler lets onResponse and onFailure update
            // views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Lenient Gson accepts slightly malformed JSON instead of failing the parse.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
