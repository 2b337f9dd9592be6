/*
 * Exercises PaymentActivity for each gateway value it reads from the "id" preferences. Each test
 * seeds a logged-in user with Balance 500 and a payment of Rs.250, then plays the gateway's side.
 * It does so by calling the page bridge, the activity's callbacks or the PayU listener directly.
 * Outcomes are read from the backend wallet, the Balance and pa_amt preferences, the latest toast
 * and the result intent. A JVM-wide ProxySelector records each host the HTTP clients look up, so
 * outgoing calls can be checked by host. A WebView shadow keeps the URL and body of a form post.
 */
package com.dalrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.payu.ui.SdkUiInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Installs the recording WebView shadow for every test in this class.
 */
@Config(shadows = PaymentActivityTest.PostRecordingWebView.class)
public class PaymentActivityTest extends BackendTestCase {

    /** Every host the app's HTTP clients (Volley, OkHttp) set out to reach, recorded before any connection. */
    private static final List<String> HOSTS = new CopyOnWriteArrayList<>();
    /**
     * Returns NO_PROXY after recording, so each connection still goes direct. select can be called
     * from client threads while the test reads, which is why HOSTS is a CopyOnWriteArrayList.
     * connectFailed does nothing, so unreachable hosts stay in the record.
     */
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
    /**
     * The default selector is JVM-wide. The previous one is kept so restore() can put it back
     * after each test.
     */
    private ProxySelector previous;
    private SharedPreferences prefs;
    private Map<String, String> user;
    /**
     * Kept so tests can pause, resume and deliver results to the same activity instance that
     * start() built.
     */
    private ActivityController<PaymentActivity> controller;

    /** The WebView's postUrl, which the host's WebView leaves out. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Stays null until the app calls postUrl, so tests wait for a non-null value.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            // The body is decoded as UTF-8 so it can be matched as text.
            postedData = new String(data, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void session() {
        // HOSTS is static, so it is emptied before each test.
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
        // These keys are written before the activity is built, so its setup sees the gateway, the
        // amount and the user id. mtid is blanked so that no earlier transaction id is present.
        prefs.edit().putString("gateway", gateway).putString("mtid", "").putString("pa_p_id", user.get("id"))
                .putString("pa_amt", "250").putString("Balance", "500").apply();
        Intent intent = new Intent(context, PaymentActivity.class).putExtra("amt", "250");
        controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        return controller.get();
    }

    /** Calls the gateway page's "Android" bridge on the main looper, as its page would. */
    private static void page(PaymentActivity a, String html) {
        // The bridge is fetched from the shadow under the name "Android" and called directly, so
        // no script on a page runs.
        MyJavaScriptInterface bridge = (MyJavaScriptInterface) shadowOf((WebView) a.findViewById(R.id.web_view))
                .getJavascriptInterface("Android");
        bridge.processHTML(html);
    }

    private static Intent started(PaymentActivity a) {
        // peek leaves the intent queued, so the get below returns it. The wait covers a start that
        // follows a background reply.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private String wallet() {
        // User "1" is the account that session() logged in.
        return backend.user("1").get("wallet");
    }

    @Test
    public void phonePePageSuccessCreditsWalletThroughAddMoney() throws Exception {
        PaymentActivity a = start("phonepay");
        // The first started intent opens the payment page. Its query carries the merchant id and
        // the 250 from start().
        Uri page = started(a).getData();
        assertEquals("payment-bridge.example", page.getHost());
        assertEquals("STANDINMERCHANT", page.getQueryParameter("mid"));
        assertEquals("250", page.getQueryParameter("amount"));

        page(a, "<html><body>Payment Success</body></html>");
        waitFor(a::isFinishing);
        // 500 + 250 = 750 in both the backend and the Balance preference, and pa_amt drops to 0
        // after the credit.
        assertEquals("750", wallet());
        assertEquals("750", prefs.getString("Balance", ""));
        assertEquals("0", prefs.getString("pa_amt", ""));
        assertEquals("Transaction Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("success", shadowOf(a).getResultIntent().getStringExtra("sts"));
    }

    @Test
    public void pageFailureToastsAndFinishes() throws Exception {
        PaymentActivity a = start("phonepay");
        started(a);
        page(a, "<html><body>Payment Failure</body></html>");
        waitFor(a::isFinishing);
        assertEquals("Transaction Declined!", ShadowToast.getTextOfLatestToast());
        // A failed page leaves the wallet at 500 and pa_amt at 250.
        assertEquals("500", wallet());
        assertEquals("250", prefs.getString("pa_amt", ""));
    }

    /** Lets the app's HTTP clients set out on what they were handed, then runs the main looper. */
    private static void settle() throws InterruptedException {
        // The pause lets client threads reach the proxy lookup. idle() then runs whatever they
        // posted back to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phonePeStatusOnReturnFailsOfflineAndFinishes() throws InterruptedException {
        PaymentActivity a = start("phonepay");
        Intent tab = started(a);
        // While the page's tab is open, a resume asks PhonePe nothing.
        controller.pause().resume();
        settle();
        assertFalse(HOSTS.contains("api.phonepe.com"));
        controller.pause();
        // The tab's result is delivered between pause and resume. That marks the page as closed,
        // so this resume does ask the status host.
        shadowOf(a).receiveResult(tab, Activity.RESULT_CANCELED, null);
        controller.resume();
        waitFor(a::isFinishing);
        assertTrue(HOSTS.contains("api.phonepe.com"));
        // The status request gets no usable reply, so no result is set and the wallet stays at
        // 500.
        assertNull(shadowOf(a).getResultIntent());
        assertEquals("500", wallet());
    }

    @Test
    public void razorpayOrderGoesOfflineAndARefusedCreditToastsTheServersMessage() {
        PaymentActivity a = start("razorpay");
        waitFor(a::isFinishing);
        assertTrue(HOSTS.contains("api.razorpay.com"));
        // With pa_amt at 0, the credit call is refused. The toast shows the server's message, and
        // neither the wallet nor Balance moves.
        prefs.edit().putString("pa_amt", "0").apply();
        a.onPaymentSuccess("pay_1");
        waitFor(() -> "Invalid request".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getResultIntent());
        assertEquals("500", wallet());
        assertEquals("500", prefs.getString("Balance", ""));
    }

    @Test
    public void gatewayKeysWithoutDataStartNoPayment() throws InterruptedException {
        // The gateway-keys endpoint answers status false, so no keys reach the activity.
        backend.route("get_gateway.php", p -> "{\"status\":false}");
        PaymentActivity a = start("razorpay");
        waitFor(() -> backend.requested().contains("get_gateway.php"));
        // Waiting for the request and then settling gives any order call time to reach the proxy
        // lookup. Its host would then appear in HOSTS.
        settle();
        assertFalse(a.isFinishing());
        assertFalse(HOSTS.contains("api.razorpay.com"));
    }

    @Test
    public void payUSuccessCreditsWallet() throws InterruptedException {
        PaymentActivity a = start("payumoney");
        // The SDK's checkout screen is started as an activity. The listener below is the one held
        // by SdkUiInitializer, which the app's callbacks go through.
        assertEquals("com.payu.ui.view.activities.CheckoutActivity", started(a).getComponent().getClassName());
        // Back from PayU's screen: no PhonePe status is asked.
        controller.pause().resume();
        HashMap<String, Object> response = new HashMap<>();
        response.put("payuResponse", "{\"status\":\"success\"}");
        // The map carries the raw payuResponse JSON with status success, as the SDK's callback
        // would.
        SdkUiInitializer.INSTANCE.getCheckoutProListener().onPaymentSuccess(response);
        waitFor(a::isFinishing);
        assertEquals("750", wallet());
        assertEquals("success", shadowOf(a).getResultIntent().getStringExtra("sts"));
        // Settling after the finish shows that no later resume asked the status host either.
        settle();
        assertFalse(HOSTS.contains("api.phonepe.com"));
    }

    @Test
    public void payUFailureToastsAndFinishes() {
        PaymentActivity a = start("payumoney");
        started(a);
        HashMap<String, Object> response = new HashMap<>();
        response.put("payuResponse", "failed");
        SdkUiInitializer.INSTANCE.getCheckoutProListener().onPaymentFailure(response);
        // There is no wait here, because the failure path finishes on the calling thread. The
        // toast joins the response text "failed" with a second value that is null in this case.
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
        assertEquals("Payment Failed: failed null", ShadowToast.getTextOfLatestToast());
        assertEquals("500", wallet());
    }

    @Test
    public void cashfreeOrderGoesOffline() {
        start("cashfree");
        // Passes as soon as an order request sets out for this host; no reply is awaited.
        waitFor(() -> HOSTS.contains("api.cashfree.com"));
    }

    @Test
    public void cashfreeVerifyAsksTheLiveOrderOnceAndCloses() {
        PaymentActivity a = start("ccavenue");
        // The cast holds because @Config installs PostRecordingWebView as the WebView shadow.
        PostRecordingWebView web = (PostRecordingWebView) shadowOf((WebView) a.findViewById(R.id.web_view));
        // The recorded post shows that the "ccavenue" start-up has finished before verify is
        // called.
        waitFor(() -> web.postedUrl != null);
        a.onPaymentVerify("order_1");
        waitFor(a::isFinishing);
        assertTrue(HOSTS.contains("api.cashfree.com"));
        // Only the live host is asked, never the sandbox one, and the failed verify ends in the
        // generic error toast.
        assertFalse(HOSTS.contains("sandbox.cashfree.com"));
        assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instamojoTokenFailsOfflineAndItsPaidPageCredits() {
        PaymentActivity a = start("instamojo");
        waitFor(a::isFinishing);
        assertTrue(HOSTS.contains("api.instamojo.com"));
        assertEquals("500", wallet());

        // Loads the page URL into the web view. Its WebViewClient is then driven by hand.
        a.renderInstamojoInWebView("https://www.instamojo.com/@merchant/r1/");
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = a.findViewById(R.id.web_view);
        // The redirect URL carries payment_id MOJO1 and payment_status Credit. The app credits
        // 250, so the wallet goes from 500 to 750 and a Recharge transaction with that id is
        // stored.
        shadowOf(view).getWebViewClient().onPageStarted(view,
                a.getREDIRECT_URL() + "?payment_id=MOJO1&payment_status=Credit&payment_request_id=r1", null);
        waitFor(() -> "750".equals(wallet()));
        assertEquals("Recharge", backend.find("transactions", "transaction_id", "MOJO1").get("type"));
    }

    @Test
    public void ccavenuePostsEncryptedRequest() {
        PaymentActivity a = start("ccavenue");
        PostRecordingWebView web = (PostRecordingWebView) shadowOf((WebView) a.findViewById(R.id.web_view));
        waitFor(() -> web.postedUrl != null);
        assertTrue(web.postedUrl.startsWith("https://secure.ccavenue.com/transaction/transaction.do"));
        // The body must be exactly access_code plus an encRequest of lowercase hex digits. The
        // progress dialog must be dismissed once the post is made.
        assertTrue(web.postedData.matches("access_code=STANDINACCESS&encRequest=[0-9a-f]+"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
