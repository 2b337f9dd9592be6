// Stand-in for Fast Android Networking's ANRequest (see AndroidNetworking): downloads with OkHttp on
// OkHttp's own threads and tells the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final DownloadBuilder builder;

    private ANRequest(DownloadBuilder builder) {
        this.builder = builder;
    }

    public void startDownload(DownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(builder.url).build();
        } catch (RuntimeException e) {
            main.post(() -> listener.onError(new ANError(e)));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        ANError error = new ANError(r.code(), r.body().string());
                        main.post(() -> listener.onError(error));
                        return;
                    }
                    File dir = new File(builder.dirPath);
                    dir.mkdirs();
                    try (InputStream in = r.body().byteStream()) {
                        Files.copy(in, new File(dir, builder.fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    main.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError(e)));
                }
            }
        });
    }

    public static class DownloadBuilder {

        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
