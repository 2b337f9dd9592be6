/*
 * Drives the log-in, home and term-condition screens against the test backend. The checks cover
 * the session values in the "id" preferences, the screen or link each tap starts, and what home
 * shows from the config and results tables. Tests log in either through the inherited logIn helper
 * or by typing into the login screen. Started intents are read with getNextStartedActivity, which
 * removes each one from the queue, so successive next() calls see the intents in the order they
 * were started.
 */
package com.dalrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Log-in, log-out, home config and links, home screen and update button. */
public class LoginHomeTest extends BackendTestCase {

    /**
     * Every session key checked here lives in this one private preferences file.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("id", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new login screen, fills both fields and taps log in. Any request goes out in the
     * background, so callers wait on its effects rather than reading them right away.
     */
    private Login_Activity typeAndTap(String mobile, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * Returns the class name for an explicit intent and otherwise the data URI, which is how
     * opened links are compared. Throws if nothing was started, because the intent is then null.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void logInSavesSessionAndOpensHome() {
        // These credentials match the backend's user. All five session keys must be written by the
        // time the activity is finishing.
        Login_Activity login = typeAndTap("9876543210", "secret1");
        waitFor(login::isFinishing);
        assertEquals("1", prefs().getString("id", ""));
        assertEquals("Ravi Kumar", prefs().getString("name", ""));
        assertEquals("9876543210", prefs().getString("mob", ""));
        assertEquals("RAVI100", prefs().getString("sharecode", ""));
        assertEquals("9876543210", prefs().getString("phone", ""));
        assertEquals(Home_Activity.class.getName(), next(login));
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        Login_Activity login = typeAndTap("9876543210", "secret2");
        // The expected text is the server's reply and not a string resource, so the toast shows
        // that reply as it came.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("id", ""));
    }

    @Test
    public void emptyFieldIsRefusedAndNothingIsSent() {
        // A password of a single space is treated as empty, so the check looks at the value after
        // blanks are ignored.
        Login_Activity login = typeAndTap("9876543210", " ");
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        // The progress dialog goes up only when a request goes out.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void savedSessionGoesStraightHome() {
        logIn("9123456780");
        // Only create() runs. The saved session alone makes onCreate forward to home and finish.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).create().get();
        assertTrue(login.isFinishing());
        assertEquals(Home_Activity.class.getName(), next(login));
    }

    @Test
    public void logOutFromDrawerClearsSessionAndOpensLogin() {
        logIn("9876543210");
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        NavigationView nv = home.findViewById(R.id.nv);
        // The logout button sits in the drawer's header view, so it is looked up there and not in
        // the activity layout.
        nv.getHeaderView(0).findViewById(R.id.logout).performClick();
        assertFalse(prefs().contains("id"));
        assertFalse(prefs().contains("sharecode"));
        assertTrue(home.isFinishing());
        assertEquals(Login_Activity.class.getName(), next(home));
    }

    @Test
    public void messageConfigReachesHomeAndCardsOpenTheirLinks() {
        logIn("9876543210");
        Map<String, String> config = backend.table("config").get(0);
        config.put("notice", "Market closed on Sunday");
        // These are static fields that can keep values from an earlier home screen. They are
        // cleared so the wait below only passes once this load's config reply has been applied.
        Home_Activity.notice = null;
        Home_Activity.maxWithdraw_validation = 0;
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        waitFor(() -> Home_Activity.maxWithdraw_validation != 0);
        assertEquals("Market closed on Sunday", Home_Activity.notice);
        assertEquals(100, Home_Activity.add_validation);
        assertEquals(200, Home_Activity.withdraw_validation);
        assertEquals(10000, Home_Activity.maxWithdraw_validation);
        assertEquals(config.get("terms"), Home_Activity.terms);
        assertEquals(config.get("add_money3"), prefs().getString("addmoney3", ""));
        TextView notice = home.findViewById(R.id.homepage);
        // Home_farg shows the notice with each latest result; it asks again after 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> "Market closed on Sunday".equals(notice.getText().toString()));

        // Each link is tapped and checked in turn. next() takes that tap's intent off the queue
        // before the following tap.
        home.findViewById(R.id.help_home2).performClick();
        assertEquals(config.get("teligram_url"), next(home));
        home.findViewById(R.id.help_home).performClick();
        Intent whatsapp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals(config.get("whatsapp_url"), whatsapp.getDataString());
        // This intent names a fixed package, so it is matched by action, data and package rather
        // than by component.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        View header = ((NavigationView) home.findViewById(R.id.nv)).getHeaderView(0);
        header.findViewById(R.id.open_website).performClick();
        assertEquals(config.get("website_url"), next(home));
        // phone_pe "1" sends the add-money screen route "3".
        home.findViewById(R.id.help_btn).performClick();
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("gg"));
    }

    @Test
    public void homeShowsLatestResultWalletNameAndScrollingStrip() {
        logIn("9876543210");
        Map<String, String> result = new HashMap<>(Map.of("game_id", "2", "game", "Shri Ganesh",
                "date", "2026-12-03", "result", "33", "time", "16:30:00"));
        // The added row becomes the latest result on the home card. The wait also needs the strip
        // to have an adapter and laid-out children.
        backend.table("results").add(result);
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        View root = home.getWindow().getDecorView();
        RecyclerView strip = home.findViewById(R.id.pager);
        waitFor(() -> text(root, R.id.wallet_bal).equals("Rs.500") && text(root, R.id.g_name).length() > 0
                && strip.getAdapter() != null && strip.getChildCount() > 0);
        assertEquals("Shri Ganesh", text(root, R.id.g_name));
        assertEquals("33", text(root, R.id.res));
        assertEquals("16:30:00", text(root, R.id.time));
        assertEquals("Ravi Kumar", text(root, R.id.name));
        // The referral line shows the user id "1", not the share code saved at log-in.
        assertEquals("Reffer Code: 1", text(root, R.id.reffer_code));

        // Three games are listed, and at first index 1 is the last one wholly visible.
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("Delhi Bazar", text(strip.getChildAt(0), R.id.row_game));
        assertEquals("09", text(strip.getChildAt(0), R.id.row_result));
        // The strip steps one card every 1.5 s until it shows the last game whole.
        LinearLayoutManager steps = (LinearLayoutManager) strip.getLayoutManager();
        assertEquals(1, steps.findLastCompletelyVisibleItemPosition());
        // Three steps advance the clock 4.5 s in total. The last wholly visible index reaches 2,
        // the final index of three items, and stays there.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        assertEquals(2, steps.findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void lostConnectionIsToldOnceOnTheScreenInFront() {
        logIn("9876543210");
        // windowFocusChanged(true) puts this screen in front, so this is where the toast is
        // expected.
        Robolectric.buildActivity(TermCondition_Activity.class).setup().windowFocusChanged(true);
        // A null active network is how the shadow reports no connection. Two seconds of looper
        // time let the check run, and a count of 1 shows the toast was not repeated.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void monthsAndAGameAcrossMidnightReadRight() {
        TermCondition_Activity a = Robolectric.buildActivity(TermCondition_Activity.class).setup().get();
        // Month names map to their 1-based number as a string.
        assertEquals("3", a.MonthInNumber("March"));
        Activity_Helper.putShared("App_Language", "1");
        // With App_Language set to "1", the month comes back in Devanagari script.
        assertEquals("मार्च", a.MonthTranslator("March"));
        // Began yesterday a minute after the clock's time now, ends a minute from now.
        SimpleDateFormat clock = new SimpleDateFormat("h:mma", Locale.getDefault());
        long now = System.currentTimeMillis();
        // At 3:10:30PM the arguments are 3:12PM and 3:11PM. The start is later than the end, so it
        // counts from the day before, and the end is 30 s away. The hours and the tens digit of
        // the minutes therefore read 0.
        String countdown = a.getCountdown(clock.format(new Date(now + 120_000)), clock.format(new Date(now + 60_000)));
        assertTrue(countdown, countdown.startsWith("Time Left: 00:0"));
    }

    @Test
    public void updateButtonShowsWhenServerSaysUpdateIsOut() {
        logIn("9876543210");
        // The config row is edited in place before home loads, so the next config reply carries
        // the flag.
        backend.table("config").get(0).put("update_out", "1");
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        View update = home.findViewById(R.id.update_btn);
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        update.performClick();
        // The update URL string resource is opened through a browser URI scheme, and the intent's
        // data is that whole string.
        assertEquals("googlechrome://navigate?url=" + home.getString(R.string.update_app_url), next(home));
    }
}
