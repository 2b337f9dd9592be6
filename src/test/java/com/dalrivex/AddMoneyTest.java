/*
 * Drives the add-money screens in Robolectric against the test backend, with user 1 logged in and
 * a wallet that the traces below show starting at 500. Robolectric only records the activities a
 * screen starts, so each test builds the next screen from the recorded intent and hands results
 * back up by hand, through menu, route screen and payment page. Order creation, status checks and
 * credits are network round trips whose callbacks land on the main looper, so steps that follow
 * them go through waitFor. Both base and gateway addresses point at the backend, so tests can mark
 * orders paid and read the wallet, orders and transactions tables.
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivex.stub.PaymentEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddMoneyTest extends BackendTestCase {

    @Before
    public void session() {
        // Every test acts as user 1, whose id "1" is what the screens send and what wallet() reads
        // back.
        logIn("9876543210");
        // add_validation is static and survives from one test to the next; setting it here undoes
        // the 0 that route0RefusedAmountIsToastedOnce sets, before any screen reads it.
        Home_Activity.add_validation = 100;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent before the test touches it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The "gg" extra picks which payment route UpiDirectAddmoneys takes; these tests use "0", "1",
     * "3" and "4", and the menu's qr0 button sends "0".
     */
    private Intent upiRoute(String gg) {
        return new Intent(context, UpiDirectAddmoneys.class).putExtra("gg", gg);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static IntentForResult nextForResult(Activity a) {
        // The launch follows an order request answered on another thread, so it is not yet
        // recorded at click time; peeking until it appears avoids popping null.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private String wallet() {
        // The wallet is read fresh from the backend row, so it shows credits the screens made:
        // from 500, a paid 250 gives 750.
        return backend.user("1").get("wallet");
    }

    @Test
    public void menuShowsOptionsAndClosesOnSuccess() {
        // The notice text is taken from this static when the menu starts, so it must be set before
        // start.
        Home_Activity.addmoney2 = "Deposits are credited in 5 minutes";
        AddMoneyActivity menu = start(AddMoneyActivity.class, new Intent(context, AddMoneyActivity.class));
        assertEquals("1. Add Money", ((TextView) menu.findViewById(R.id.qrtext)).getText().toString());
        assertEquals("Deposits are credited in 5 minutes",
                ((TextView) menu.findViewById(R.id.payment_add_notice)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.normalqr).getVisibility());

        // The direct UPI option starts UpiAddMoney without waiting for a result, passing the
        // session's user id.
        menu.findViewById(R.id.upi_direct).performClick();
        Intent upi = shadowOf(menu).getNextStartedActivity();
        assertEquals(UpiAddMoney.class.getName(), upi.getComponent().getClassName());
        assertEquals("1", upi.getStringExtra("id"));

        menu.findViewById(R.id.qr0).performClick();
        IntentForResult route = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals("0", route.intent.getStringExtra("gg"));
        // A cancelled route leaves the menu open; only an OK result carrying sts "success" closes
        // it.
        shadowOf(menu).receiveResult(route.intent, Activity.RESULT_CANCELED, null);
        assertFalse(menu.isFinishing());
        // Opens the route again before the success result is delivered.
        menu.findViewById(R.id.qr0).performClick();
        shadowOf(menu).receiveResult(route.intent, Activity.RESULT_OK, new Intent().putExtra("sts", "success"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void route1OpensTheGatewayPage() {
        UpiDirectAddmoneys upi = start(UpiDirectAddmoneys.class, upiRoute("1"));
        type(upi, R.id.e_amnt, "200");
        upi.findViewById(R.id.add_btn).performClick();
        // Route "1" creates its order over the network before opening the page, hence the wait.
        waitFor(() -> shadowOf(upi).peekNextStartedActivity() != null);
        Intent web = shadowOf(upi).getNextStartedActivity();
        assertEquals(WebPaymentActivity2.class.getName(), web.getComponent().getClassName());
        // The page address is built on the gateway address, which setup points at the backend.
        assertTrue(web.getStringExtra("url").startsWith(backend.url()));
        // The order already exists, unpaid, under the orderId extra the page receives.
        assertEquals("unpaid", backend.find("orders", "order_id", web.getStringExtra("orderId")).get("status"));
    }

    @Test
    public void h12PaidOrderCreditsAndClosesAllScreens() {
        AddMoneyActivity menu = start(AddMoneyActivity.class, new Intent(context, AddMoneyActivity.class));
        // The qr button starts the route screen for a result; the test then builds that screen
        // itself from the recorded intent.
        menu.findViewById(R.id.qr).performClick();
        IntentForResult toUpi = shadowOf(menu).getNextStartedActivityForResult();
        UpiDirectAddmoneys upi = start(UpiDirectAddmoneys.class, toUpi.intent);
        type(upi, R.id.e_amnt, "250");
        upi.findViewById(R.id.add_btn).performClick();
        IntentForResult toWeb = nextForResult(upi);
        WebPaymentActivity2 web = start(WebPaymentActivity2.class, toWeb.intent);
        // WebPaymentActivity2 opens the payment address at once as the data of a for-result launch
        // instead of showing it in place.
        IntentForResult tab = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(toWeb.intent.getStringExtra("url"), tab.intent.getDataString());

        // Marking the order paid before the tab returns makes the status check that follows see it
        // paid.
        PaymentEndpoints.markPaid(backend, toWeb.intent.getStringExtra("orderId"));
        // Even a cancelled return from the tab makes the screen ask the backend for the order's
        // status; a paid 250 takes the wallet from 500 to 750 and records a Recharge transaction
        // under the order id.
        shadowOf(web).receiveResult(tab.intent, Activity.RESULT_CANCELED, null);
        waitFor(web::isFinishing);
        assertEquals("750", wallet());
        assertEquals("Recharge", backend.find("transactions", "transaction_id", toWeb.intent.getStringExtra("orderId")).get("type"));

        // The success is passed up by hand: the payment screen's result closes the route screen,
        // whose own result then closes the menu.
        shadowOf(upi).receiveResult(toWeb.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertTrue(upi.isFinishing());
        shadowOf(menu).receiveResult(toUpi.intent, Activity.RESULT_OK, shadowOf(upi).getResultIntent());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void h12RefusesBadAmountsAndUnpaidOrders() {
        UpiDirectAddmoneys upi = start(UpiDirectAddmoneys.class, upiRoute("4"));
        // An empty amount is refused on the device with "Enter Amount"; the next try, 50, falls
        // below the minimum.
        upi.findViewById(R.id.add_btn).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        type(upi, R.id.e_amnt, "50");
        upi.findViewById(R.id.add_btn).performClick();
        assertEquals("Minimum amount : Rs 100", ShadowToast.getTextOfLatestToast());
        // A decimal amount gets the same toast as an empty field.
        type(upi, R.id.e_amnt, "150.50");
        upi.findViewById(R.id.add_btn).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        // None of the three refused amounts created an order.
        assertTrue(backend.table("orders").isEmpty());

        type(upi, R.id.e_amnt, "300");
        upi.findViewById(R.id.add_btn).performClick();
        WebPaymentActivity2 web = start(WebPaymentActivity2.class, nextForResult(upi).intent);
        // Returning from the tab while the order is still unpaid toasts, closes the screen with no
        // result intent and leaves the wallet at 500.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(web::isFinishing);
        assertEquals("Payment not received yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getResultIntent());
        assertEquals("500", wallet());
    }

    /** Where the bridge's page moves on to (its refresh address), or null. */
    private static String nextPage(String page) throws IOException {
        try (InputStream in = new URL(page).openStream()) {
            // Reads the whole page and takes the first "url=" value up to the next double quote,
            // the target of a refresh tag; for content="0;url=X" it returns X.
            Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A page with no such value, as the unpaid bridge page, gives null.
            return next.find() ? next.group(1) : null;
        }
    }

    @Test
    public void route0CashfreeSessionClosesTheScreensOncePaid() throws IOException {
        AddMoneyActivity menu = start(AddMoneyActivity.class, new Intent(context, AddMoneyActivity.class));
        menu.findViewById(R.id.qr0).performClick();
        IntentForResult toUpi = shadowOf(menu).getNextStartedActivityForResult();
        UpiDirectAddmoneys upi = start(UpiDirectAddmoneys.class, toUpi.intent);
        type(upi, R.id.e_amnt, "150");
        upi.findViewById(R.id.add_btn).performClick();
        IntentForResult toWeb = nextForResult(upi);
        // Route "0" hands over to WebPaymentActivity, which shows the gateway page in its own
        // WebView rather than starting another screen.
        WebPaymentActivity web = start(WebPaymentActivity.class, toWeb.intent);
        WebView view = web.findViewById(R.id.webview);
        String page = shadowOf(view).getLastLoadedUrl();
        // The payment_id on the loaded address is the order id, and that order holds the typed
        // 150.
        String session = Uri.parse(page).getQueryParameter("payment_id");
        assertEquals(backend.url() + "cashfree_gateway.php?payment_id=" + session, page);
        assertEquals("150", backend.find("orders", "order_id", session).get("amount"));

        WebViewClient client = shadowOf(view).getWebViewClient();
        // While the order is unpaid the page has no refresh address, and starting to load the page
        // itself leaves the screen open.
        assertNull(nextPage(page));
        client.onPageStarted(view, page, null);
        assertFalse(web.isFinishing());

        // Once paid, the page's refresh target is the address the WebView moves to; handing that
        // address to onPageStarted is what closes the screen.
        PaymentEndpoints.markPaid(backend, session);
        client.onPageStarted(view, nextPage(page), null);
        assertTrue(web.isFinishing());
        // The result is passed up the chain by hand, closing the route screen and then the menu.
        shadowOf(upi).receiveResult(toWeb.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertTrue(upi.isFinishing());
        shadowOf(menu).receiveResult(toUpi.intent, Activity.RESULT_OK, shadowOf(upi).getResultIntent());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void route0RefusedAmountIsToastedOnce() {
        // With the static minimum cleared, the amount is not stopped by that check; session()
        // restores it for the next test.
        Home_Activity.add_validation = 0;
        UpiDirectAddmoneys upi = start(UpiDirectAddmoneys.class, upiRoute("0"));
        type(upi, R.id.e_amnt, "50");
        upi.findViewById(R.id.add_btn).performClick();
        // The refusal toast comes after an asynchronous step, so the test waits for it, then
        // drains the looper so a second toast would show in the count.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Minimum amount is Rs.100", ShadowToast.getTextOfLatestToast());
        // No payment screen was started and no order row was written.
        assertNull(shadowOf(upi).getNextStartedActivityForResult());
        assertTrue(backend.table("orders").isEmpty());
    }

    @Test
    public void route3PresetAmountOpensPaymentActivity() {
        UpiDirectAddmoneys upi = start(UpiDirectAddmoneys.class, upiRoute("3"));
        // This route hides the amount card and offers preset buttons instead.
        assertEquals(View.GONE, upi.findViewById(R.id.card).getVisibility());
        // Tapping the 500 preset starts PaymentActivity at once with that amount, and saves the
        // gateway choice, user id 1 and amount 500 into the "id" preferences read below.
        upi.findViewById(R.id.amt_500).performClick();
        IntentForResult pay = shadowOf(upi).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("500", pay.intent.getStringExtra("amt"));
        SharedPreferences prefs = context.getSharedPreferences("id", Context.MODE_PRIVATE);
        assertEquals("phonepay", prefs.getString("gateway", ""));
        assertEquals("1", prefs.getString("pa_p_id", ""));
        assertEquals("500", prefs.getString("pa_amt", ""));
    }

    @Test
    public void upiAddMoneyPaysTheChosenAccount() {
        UpiAddMoney a = start(UpiAddMoney.class, new Intent(context, UpiAddMoney.class).putExtra("id", "1"));
        LinearLayout list = a.findViewById(R.id.upi_list);
        // The list is filled from the backend's UPI accounts, two here, once the screen's request
        // answers.
        waitFor(() -> list.getChildCount() == 2);
        type(a, R.id.upi_amount, "50");
        // 50 is refused at tap time, before any app is started.
        list.getChildAt(0).performClick();
        assertEquals("Minimum amount : Rs 100", ShadowToast.getTextOfLatestToast());

        type(a, R.id.upi_amount, "200");
        list.getChildAt(0).performClick();
        IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        // The UPI app is reached through a chooser, so the upi: address sits in the chooser's
        // EXTRA_INTENT; its pa is the tapped account and am the typed amount.
        Uri upi = ((Intent) pay.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("dalrivex@upi", upi.getQueryParameter("pa"));
        assertEquals("200", upi.getQueryParameter("am"));
        // A response whose Status is FAILURE only toasts and leaves the wallet alone.
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("response", "Status=FAILURE"));
        assertEquals("Transaction failed or cancelled", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        // The answer is a query-style string; Status=SUCCESS with a txnId credits 200 after a
        // network call, taking 500 to 700, hence the wait.
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=9&Status=SUCCESS"));
        waitFor(a::isFinishing);
        assertEquals("700", wallet());
    }

    @Test
    public void directUpiPaymentCreditsItsOrder() {
        // The order id travels as an AtomicLong, a Serializable extra; the credit is recorded
        // under its decimal form, 1700000000, with an offer amount of 0.
        DirectUpiPayment a = start(DirectUpiPayment.class, new Intent(context, DirectUpiPayment.class)
                .putExtra("payment_url", "upi://pay?pa=dalrivex@upi&am=120").putExtra("order_id", new AtomicLong(1700000000L))
                .putExtra("offeramount", "0").putExtra("amount", "120"));
        // The screen starts the UPI app from payment_url as soon as it opens.
        IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        // SUCCESS credits the amount extra: 500 + 120 = 620.
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS"));
        waitFor(a::isFinishing);
        assertEquals("620", wallet());
        assertEquals("120", backend.find("transactions", "transaction_id", "1700000000").get("amount"));
    }

    @Test
    public void qrScreenShowsTheServedImage() {
        QrActivity a = start(QrActivity.class, new Intent(context, QrActivity.class));
        ImageView image = a.findViewById(R.id.qr_image);
        // The image loads asynchronously; the backend's request log shows it came from
        // qr_payment.png.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(backend.requested().contains("qr_payment.png"));
    }

    private WebPaymentActivity2 webPage(String mt) {
        // mt is the amount credited when the UPI app reports success; W1 is not an order the
        // backend holds.
        WebPaymentActivity2 web = start(WebPaymentActivity2.class, new Intent(context, WebPaymentActivity2.class)
                .putExtra("url", backend.url() + "pay.php?order_id=W1").putExtra("orderId", "W1").putExtra("id", "1")
                .putExtra("nme", "Ravi Kumar").putExtra("mob", "9876543210").putExtra("mt", mt));
        // The screen opens its address in a tab at once; popping that launch here leaves later
        // launches, such as the UPI app, next in line.
        shadowOf(web).getNextStartedActivityForResult();
        return web;
    }

    private static void upiAppAnswers(WebPaymentActivity2 web, String response) {
        WebView page = web.findViewById(R.id.paymentview);
        // The page's WebViewClient catches a upi: link and starts a UPI app for a result rather
        // than loading it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "upi://pay?pa=dalrivex@upi&am=120");
        IntentForResult app = shadowOf(web).getNextStartedActivityForResult();
        // The app's answer comes back in the "response" extra in query form.
        shadowOf(web).receiveResult(app.intent, Activity.RESULT_OK, new Intent().putExtra("response", response));
    }

    @Test
    public void webPaymentUpiAnswerAndPageStatus() {
        WebPaymentActivity2 web = webPage("120");
        WebView page = web.findViewById(R.id.paymentview);
        ShadowWebView view = shadowOf(page);
        ((WebPaymentActivity2.WebAppInterface) view.getJavascriptInterface("Android")).showPaymentStatus("failure");
        // The JavaScript interface "Android" posts its UI change, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The status word is shown capitalised and the WebView is hidden.
        assertEquals("Payment Status: Failure", ((TextView) web.findViewById(R.id.payment_status)).getText().toString());
        assertEquals(View.GONE, page.getVisibility());

        upiAppAnswers(web, "Status=SUCCESS&txnRef=R7");
        // The txnRef from the response is echoed in the toast; the 120 credit takes 500 to 620 and
        // sets sts "success" in the result.
        assertEquals("Transaction successful: R7", ShadowToast.getTextOfLatestToast());
        waitFor(web::isFinishing);
        assertEquals("620", wallet());
        assertEquals("success", shadowOf(web).getResultIntent().getStringExtra("sts"));

        // A credit the server refuses closes the screen with no success.
        WebPaymentActivity2 refused = webPage("0");
        upiAppAnswers(refused, "Status=SUCCESS&txnRef=R8");
        waitFor(refused::isFinishing);
        assertNull(shadowOf(refused).getResultIntent());
        assertEquals("620", wallet());
    }

    @Test
    public void webPaymentStatusCallForUnknownOrderAndOfflineClose() {
        WebPaymentActivity2 web = webPage("120");
        ((WebPaymentActivity2.WebAppInterface) shadowOf((WebView) web.findViewById(R.id.paymentview))
                .getJavascriptInterface("Android")).showPaymentStatusH12();
        // Asking for the status of W1, which the backend does not hold, toasts "No such order" and
        // closes the screen.
        waitFor(web::isFinishing);
        assertEquals("No such order", ShadowToast.getTextOfLatestToast());

        WebPaymentActivity2 offline = webPage("120");
        // With no active network the screen stays open until the main looper has run one second
        // ahead, then closes by itself.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(offline.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(offline.isFinishing());
    }
}
