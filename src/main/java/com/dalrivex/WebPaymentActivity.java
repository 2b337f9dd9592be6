/*
 * Loads the "url" extra in a WebView with JavaScript and DOM storage turned on, and checks each
 * page as it starts loading. The first page whose URL contains SUCCESS_PATH sets RESULT_OK with
 * "sts" and closes the screen before that page finishes loading. A missing or blank URL closes the
 * screen at once with no result.
 */
package com.dalrivex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a gateway's payment page ("url" extra). When the page reaches its success address the
 * screen closes with "sts" = "success"; Back closes it with no result.
 */
public class WebPaymentActivity extends AppCompatActivity {
    /**
     * Matched anywhere in the URL, so a path like /pay/success.php also counts.
     */
    static final String SUCCESS_PATH = "/success";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_payment);
        String url = getIntent().getStringExtra("url");
        if (url == null || url.trim().isEmpty()) {
            finish();
            return;
        }
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                if (pageUrl.contains(SUCCESS_PATH)) {
                    setResult(RESULT_OK, new Intent().putExtra("sts", "success"));
                    finish();
                }
            }
        });
        webView.loadUrl(url);
    }
}
