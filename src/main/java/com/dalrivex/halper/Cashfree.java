/*
 * Runs plain GET requests through one shared OkHttpClient and reports back through a small
 * callback interface. Both OkHttp outcomes, a transport failure or a response whose body has been
 * read, are reposted to the main looper, so callers can update views directly.
 */
package com.dalrivex.halper;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** GETs a payment-session page with OkHttp and answers on the main thread. */
public class Cashfree {

    /**
     * One of these is called per request, on the main thread.
     */
    public interface Callback {
        void onSuccess(String result);

        void onFailure(IOException e);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void get(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // The body is read as a string whatever the HTTP status, so an error page
                    // still reaches onSuccess.
                    String body = response.body().string();
                    main.post(() -> callback.onSuccess(body));
                } catch (IOException e) {
                    main.post(() -> callback.onFailure(e));
                } finally {
                    // Closed in finally so the response is released on both paths; the string has
                    // already been read before the post.
                    response.close();
                }
            }
        });
    }
}
