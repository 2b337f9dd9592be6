/*
 * Exercises the drawer screens of Home_Activity and Wallet_History_Activity against the test
 * backend's seed data for user 1: referral and commission lists, wallet history, played games by
 * date and game, a month of results, and profile edits. Lists are read by waiting for a
 * RecyclerView adapter to arrive, laying the list out by hand and joining each row's texts into
 * one string, so assertions compare plain lines. Date fields are driven through the
 * DatePickerDialog they open. Every list and save goes over the network, so each check waits on
 * the main looper through waitFor.
 */
package com.dalrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Referrals, commission, wallet history, my games, result history, profile. */
public class HistoryProfileTest extends BackendTestCase {

    /**
     * Set by drawer() or directly by a test, so helpers and tests reach the same Home screen.
     */
    private Home_Activity home;

    /** Ravi (user 1) logged in, Home open, one drawer entry tapped. */
    private Home_Activity drawer(int item) {
        // Logs in before building Home, so the screen starts with user 1's session.
        logIn("9876543210");
        home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        NavigationView nv = home.findViewById(R.id.nv);
        // The entries are views inside the navigation header, so they are clicked like buttons.
        nv.getHeaderView(0).findViewById(item).performClick();
        return home;
    }

    /** The rows the list shows once an adapter other than `before` has arrived, each row's texts joined. */
    private static List<String> rows(Activity root, int id, RecyclerView.Adapter<?> before) {
        // The list belongs to content shown after the tap, so even its view may not exist yet.
        waitFor(() -> root.findViewById(id) != null);
        RecyclerView list = root.findViewById(id);
        // An adapter is set only when an answer arrives; passing the previous adapter as before
        // makes the wait last until a fresh answer replaces it, and null accepts the first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        // Measuring and laying out the list makes the RecyclerView bind its rows as child views;
        // only rows that fit in the 800 by 3000 box are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 3000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every text ends with a space and the joined row is trimmed, so a row holding "A" and
            // "B" becomes "A B".
            out.add(text(list.getChildAt(i)).trim());
        }
        return out;
    }

    private static String text(View v) {
        // A TextView ends the descent; groups recurse through their children depth first, and any
        // other view gives an empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static RecyclerView.Adapter<?> adapter(Activity root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** Taps a date field and picks a day in the activity's date picker. */
    private static void pick(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from 0, so the 1-based month is lowered by one.
        picker.updateDate(year, month - 1, day);
        // The OK button fires the activity's date listener, which fills the field and may request
        // a new list; idling runs what it posts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referralsListShowsTheUsersReferredByMe() {
        drawer(R.id.play);
        // The users referred by user 1 show as name then mobile, in the order served.
        assertEquals(List.of("Asha Patel 9123456780", "Mohan Das 9012345678"), rows(home, R.id.referral_recycler, null));
    }

    @Test
    public void commissionListAndShareButtonSharesMyCode() {
        drawer(R.id.commision);
        // Each commission row joins date, amount played and commission earned.
        assertEquals(List.of("2026-12-02 Rs.100 Rs.5", "2026-12-01 Rs.200 Rs.10"), rows(home, R.id.commision_recy, null));
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share button sends a chooser whose wrapped text contains the user's share code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("RAVI100"));
    }

    @Test
    public void walletHistoryShowsTransactionsInWords() {
        // A withdrawal added for user 1 before the screen loads must come out as the first row.
        backend.table("transactions").add(new HashMap<>(Map.of("user_id", "1", "amount", "100", "date", "2099-01-01",
                "time", "12:00:00", "type", "Withdrawal", "status", "R")));
        // This entry starts Wallet_History_Activity as its own screen, which the test builds from
        // the recorded intent.
        drawer(R.id.add_withdraw);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Wallet_History_Activity.class.getName(), next.getComponent().getClassName());
        Wallet_History_Activity screen = Robolectric.buildActivity(Wallet_History_Activity.class, next).setup().get();
        List<String> rows = rows(screen, R.id.wallet_recy, null);
        // Status "R" is displayed as Pending, and amounts get a Rs. prefix.
        assertEquals("Withdrawal Rs.100 2099-01-01 12:00:00 Pending", rows.get(0));
        assertTrue(rows.containsAll(List.of("Bid Rs.20 2026-12-01 10:15:00 Succesfull",
                "Deposit Rs.500 2026-11-30 09:00:00 Succesfull")));
    }

    @Test
    public void myPlayedGamesForTodayThenAPickedDateAndGame() {
        drawer(R.id.my_play_game);
        // Today has no played games, so the first list is empty.
        assertEquals(List.of(), rows(home, R.id.play_recy, null));
        EditText date = home.findViewById(R.id.play_date);
        // The date field starts at today's date in yyyy-MM-dd form.
        assertEquals(Activity_Helper.genDate("yyyy-MM-dd"), date.getText().toString());
        pick(date, 2026, 12, 1);
        assertEquals("2026-12-01", date.getText().toString());
        // A day with a bid shows game, number, bid type, amount and time in one row.
        assertEquals(List.of("Delhi Bazar 45 (Jodi) Rs.20 10:15:00"), rows(home, R.id.play_recy, null));
        Spinner games = home.findViewById(R.id.game_spinner);
        assertEquals("Shri Ganesh", games.getItemAtPosition(2));
        // The adapter is saved so the list read after changing the game is the new answer, not the
        // old one.
        RecyclerView.Adapter<?> before = adapter(home, R.id.play_recy);
        // Choosing another game reloads the list for the same day, which holds no bids for that
        // game.
        games.setSelection(2);
        assertEquals(List.of(), rows(home, R.id.play_recy, before));
    }

    @Test
    public void historyButtonShowsOneMonthOfResultsADayARow() {
        logIn("9876543210");
        home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The history button may not exist until Home's first requests have answered.
        waitFor(() -> home.findViewById(R.id.history) != null);
        home.findViewById(R.id.history).performClick();
        // This first read only waits for the current month's list, so its adapter can serve as
        // before.
        rows(home, R.id.result_recy, null);
        EditText month = home.findViewById(R.id.month_pick);
        assertEquals(Activity_Helper.genDate("yyyy-MM"), month.getText().toString());
        RecyclerView.Adapter<?> before = adapter(home, R.id.result_recy);
        // The month field keeps only year and month; the picked day 16 is dropped.
        pick(month, 2026, 12, 16);
        // One row per day in dd/MM/yyyy form with each game's result in header order, and "--"
        // where a game had none that day.
        assertEquals(List.of("01/12/2026 45 12 78", "02/12/2026 09 -- --"), rows(home, R.id.result_recy, before));
        // The header names the date column, then each game.
        assertEquals("Date Delhi Bazar Shri Ganesh Faridabad", text(home.findViewById(R.id.rh_header)).trim());
    }

    private void profile() {
        drawer(R.id.profile);
        // The profile is ready once its mobile field shows user 1's number, meaning the profile
        // request answered.
        waitFor(() -> home.findViewById(R.id.p_mobile) != null
                && "9876543210".equals(((TextView) home.findViewById(R.id.p_mobile)).getText().toString()));
    }

    @Test
    public void profileShowsAndSavesAnEditedName() {
        profile();
        assertEquals("Ravi", ((EditText) home.findViewById(R.id.p_fname)).getText().toString());
        ((EditText) home.findViewById(R.id.p_fname)).setText("Ravindra");
        home.findViewById(R.id.p_save).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // Saving joins first and last name with a space and writes the result to both the backend
        // row and the session's "name".
        assertEquals("Ravindra Kumar", backend.user("1").get("name"));
        assertEquals("Ravindra Kumar", context.getSharedPreferences("id", Context.MODE_PRIVATE).getString("name", ""));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        profile();
        ((EditText) home.findViewById(R.id.p_new_pwd)).setText("fresh77");
        home.findViewById(R.id.p_change_pwd).performClick();
        waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        // Logs in directly through the API client, whose base address points at the backend, to
        // show the new password works and the old one no longer does.
        NetworkInterface api = APIClient.getClient(context, "login.php").create(NetworkInterface.class);
        assertEquals("success", api.login("9876543210", "fresh77").execute().body().getRes());
        assertNotEquals("success", api.login("9876543210", "secret1").execute().body().getRes());
    }

    @Test
    public void emptyProfileFieldsAreRefusedAndNothingIsSent() {
        profile();
        ((EditText) home.findViewById(R.id.p_lname)).setText(" ");
        home.findViewById(R.id.p_save).performClick();
        assertEquals(home.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        // An empty new-password field is refused the same way.
        home.findViewById(R.id.p_change_pwd).performClick();
        assertEquals(home.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        // The progress dialog goes up only when a request goes out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored password is still the seed one.
        assertEquals("secret1", backend.user("1").get("password"));
    }

    @Test
    public void walletHistoryFailureToasts() {
        logIn("9876543210");
        // The base address is switched after setup to port 1 on the local host, so the screen's
        // request fails and its failure path toasts.
        System.setProperty("dalrivex.base_url", "http://127.0.0.1:1/api/");
        Robolectric.buildActivity(Wallet_History_Activity.class).setup();
        // Any toast passes; the test only needs the failure to be reported.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
