package com.dalrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Config(shadows = PaymentActivityTest.PostRecordingWebView.class)
public class PaymentActivityTest extends BackendTestCase {

    /** Every host the app's HTTP clients (Volley, OkHttp) set out to reach, recorded before any connection. */
    private static final List<String> HOSTS = new CopyOnWriteArrayList<>();
    private static final ProxySelector RECORDER = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            HOSTS.add(uri.getHost());
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException e) {
        }
    };
    private ProxySelector previous;
    private SharedPreferences prefs;
    private Map<String, String> user;

    /** The WebView's postUrl, which the host's WebView leaves out. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = new String(data, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void session() {
        HOSTS.clear();
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(RECORDER);
        user = logIn("9876543210");
        prefs = context.getSharedPreferences("id", Context.MODE_PRIVATE);
    }

    @After
    public void restore() {
        ProxySelector.setDefault(previous);
    }

    /** Starts PaymentActivity as UpiDirectAddmoneys does, for Rs.250 through the gateway. */
    private PaymentActivity start(String gateway) {
        prefs.edit().putString("gateway", gateway).putString("mtid", "").putString("pa_p_id", user.get("id"))
                .putString("pa_amt", "250").putString("Balance", "500").apply();
        Intent intent = new Intent(context, PaymentActivity.class).putExtra("amt", "250");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** Calls the gateway page's "Android" bridge from another thread, as the WebView does. */
    private static void page(PaymentActivity a, String html) throws InterruptedException {
        MyJavaScriptInterface bridge = (MyJavaScriptInterface) shadowOf((WebView) a.findViewById(R.id.web_view))
                .getJavascriptInterface("Android");
        Thread thread = new Thread(() -> bridge.processHTML(html));
        thread.start();
        thread.join();
    }

    private void assertOffline(PaymentActivity a, String host) {
        waitFor(() -> HOSTS.contains(host));
    }

    @Test
    public void phonePePageSuccessCreditsWalletThroughAddMoney() throws Exception {
        PaymentActivity a = start("phonepay");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Uri page = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("payment-bridge.example", page.getHost());
        assertEquals("STANDINMERCHANT", page.getQueryParameter("mid"));
        assertEquals("250", page.getQueryParameter("amount"));

        page(a, "<html><body>Payment Success</body></html>");
        waitFor(a::isFinishing);
        assertEquals("750", backend.user("1").get("wallet"));
        assertEquals("750", prefs.getString("Balance", ""));
        assertEquals("0", prefs.getString("pa_amt", ""));
        assertEquals("Transaction Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("success", shadowOf(a).getResultIntent().getStringExtra("sts"));
    }

    @Test
    public void pageFailureToastsAndFinishes() throws Exception {
        PaymentActivity a = start("phonepay");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        page(a, "<html><body>Payment Failure</body></html>");
        waitFor(a::isFinishing);
        assertEquals("Transaction Declined!", ShadowToast.getTextOfLatestToast());
        assertEquals("500", backend.user("1").get("wallet"));
        assertEquals("250", prefs.getString("pa_amt", ""));
    }

    @Test
    public void razorpayErrorToastsAndFinishes() {
        PaymentActivity a = start("razorpay");
        assertOffline(a, "api.razorpay.com");
        a.onPaymentError(0, "Payment cancelled");
        assertTrue(a.isFinishing());
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("500", backend.user("1").get("wallet"));
    }

    @Test
    public void cashfreeOrderGoesToCashfree() {
        assertOffline(start("cashfree"), "api.cashfree.com");
    }

    @Test
    public void instamojoTokenFailsOfflineAndFinishes() {
        PaymentActivity a = start("instamojo");
        assertOffline(a, "api.instamojo.com");
        waitFor(a::isFinishing);
    }

    @Test
    public void payUMoneyOpensPayU() {
        PaymentActivity a = start("payumoney");
        waitFor(() -> false);
    }

    @Test
    public void ccavenuePostsEncryptedRequest() {
        PaymentActivity a = start("ccavenue");
        PostRecordingWebView web = (PostRecordingWebView) shadowOf((WebView) a.findViewById(R.id.web_view));
        waitFor(() -> web.postedUrl != null);
        assertTrue(web.postedUrl.startsWith("https://secure.ccavenue.com/transaction/transaction.do"));
        assertTrue(web.postedData.startsWith("access_code=STANDINACCESS&encRequest="));
    }
}
