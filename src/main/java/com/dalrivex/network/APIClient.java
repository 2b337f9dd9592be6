package com.dalrivex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /** The backend's base URL: the system property "dalrivex.base_url" when set (runs and tests), else production. */
    public static String baseUrl() {
        return System.getProperty("dalrivex.base_url", "https://app-backend.example/api/");
    }

    /** The app's payment bridge (its Cashfree pages): the system property "dalrivex.gateway_url" when set, else production. */
    public static String gatewayUrl() {
        return System.getProperty("dalrivex.gateway_url", "https://gateway.example/");
    }

    public static Retrofit getClient(Context context, String tag) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
