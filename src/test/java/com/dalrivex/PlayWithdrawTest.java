/*
 * Opens the home screen for a given user and switches tabs with the bottom navigation. It then
 * places game bids and withdrawals through the backend, checking toasts, wallet columns and stored
 * rows. The limits live in Home_Activity statics filled by the config reply, so open() waits for
 * them before any tab is used. RecyclerView rows are forced through a fixed-width measure and
 * layout so the row at a given position exists to click or read.
 */
package com.dalrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Playing a game (PlayGame) and withdrawing (Wallet, the withdraw screen), opened from Home's bottom navigation. */
public class PlayWithdrawTest extends BackendTestCase {

    private Home_Activity open(String mobile, int item) {
        logIn(mobile);
        // Zeroed so the wait below sees this load's value and not one left by an earlier home
        // screen.
        Home_Activity.maxWithdraw_validation = 0;
        Home_Activity a = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The limits arrive from message.php.
        waitFor(() -> Home_Activity.maxWithdraw_validation > 0);
        ((BottomNavigationView) a.findViewById(R.id.navigationView)).setSelectedItemId(item);
        return a;
    }

    /** Lays the list out and returns the row at that position. */
    private static View row(RecyclerView rv, int pos) {
        // Waits until the adapter has more than pos items; position 2 needs at least 3.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        // The width is exactly 480 and the height unbounded, so every row is laid out.
        // findViewByPosition then finds rows that a clipped viewport would leave out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Home_Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void waitToast(String message) {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Selects the games tab and clicks the row at pos. The bid panel only appears for a game that
     * is open.
     */
    private Home_Activity pickGame(String mobile, int pos) {
        Home_Activity a = open(mobile, R.id.navigation_albums);
        waitFor(() -> a.findViewById(R.id.games_recy) != null);
        row(a.findViewById(R.id.games_recy), pos).performClick();
        return a;
    }

    private static void bid(Home_Activity a, String number, String amount) {
        type(a, R.id.number, number);
        type(a, R.id.amount, amount);
        // Each add_bid tap appends one row to the bid list and adds its amount to the total.
        a.findViewById(R.id.add_bid).performClick();
    }

    @Test
    public void playGame_bidsOnAnOpenGame_lowerTheWallet() {
        Home_Activity a = pickGame("9876543210", 0);
        View first = row(a.findViewById(R.id.games_recy), 0);
        assertEquals("Delhi Bazar", text(first, R.id.g_name));
        assertEquals("Close: 23:59:59", text(first, R.id.close_time));
        waitFor(() -> a.findViewById(R.id.bid_layout).getVisibility() == View.VISIBLE);
        assertEquals("Delhi Bazar", text(a.getWindow().getDecorView(), R.id.selected_game));

        bid(a, "45", "30");
        ((CheckBox) a.findViewById(R.id.andar)).setChecked(true);
        bid(a, "7", "20");
        // 30 + 20 = 50.
        assertEquals("Total: Rs.50", text(a.getWindow().getDecorView(), R.id.total));
        RecyclerView bids = a.findViewById(R.id.bid_recy);
        // A win is the amount times the rate: 30 × 90 = 2700 here and 20 × 9 = 180 below.
        assertEquals("Win Rs.2700", text(row(bids, 0), R.id.bid_win));   // jodi rate 90
        assertEquals("A7", text(row(bids, 1), R.id.bid_number));
        assertEquals("Win Rs.180", text(row(bids, 1), R.id.bid_win));    // haruf rate 9

        // Play sends all listed bids together. The wallet goes 500 − 50 = 450, the last stored bid
        // is A7 of type Haruf, a Play Game transaction is written and the list is emptied.
        a.findViewById(R.id.play).performClick();
        waitToast("Bid placed: Rs.50 taken from your wallet");
        assertEquals("450", backend.user("1").get("wallet"));
        Map<String, String> last = backend.table("bids").get(backend.table("bids").size() - 1);
        assertEquals("A7", last.get("number"));
        assertEquals("Haruf", last.get("type"));
        assertEquals("Play Game", backend.table("transactions").get(backend.table("transactions").size() - 1).get("type"));
        assertEquals(0, bids.getAdapter().getItemCount());
    }

    @Test
    public void playGame_closedGame_isRefused() {
        // Row 2 is a game past its close time, so the toast names it and the panel stays GONE.
        Home_Activity a = pickGame("9876543210", 2);
        waitToast("Faridabad is closed now");
        assertEquals(View.GONE, a.findViewById(R.id.bid_layout).getVisibility());
    }

    @Test
    public void playGame_bidAboveBalance_isRefused() {
        Home_Activity a = pickGame("9012345678", 1);   // wallet 80
        waitFor(() -> a.findViewById(R.id.bid_layout).getVisibility() == View.VISIBLE);
        int before = backend.table("bids").size();
        // 100 is more than the wallet of 80, so play is refused. No bid row is added and user "3"
        // keeps 80.
        bid(a, "12", "100");
        a.findViewById(R.id.play).performClick();
        waitToast("Insufficient wallet balance");
        assertEquals("80", backend.user("3").get("wallet"));
        assertEquals(before, backend.table("bids").size());
    }

    private Home_Activity openWallet() {
        Home_Activity a = open("9876543210", R.id.navigation_artists);   // win wallet 300
        // win_wallet exists only once the wallet tab is inflated, hence the null check before
        // reading it.
        waitFor(() -> a.findViewById(R.id.win_wallet) != null
                && "Rs.300".equals(text(a.getWindow().getDecorView(), R.id.win_wallet)));
        return a;
    }

    @Test
    public void withdraw_paytm_isRecordedAndListed() {
        Home_Activity a = openWallet();
        View decor = a.getWindow().getDecorView();
        // The notice shows the minimum from the config reply, 200.
        assertEquals("Minimum withdrawal Rs.200", text(decor, R.id.withdraw_notice));
        RecyclerView modes = a.findViewById(R.id.payment_recy);
        assertEquals("Paytm", text(row(modes, 2), R.id.txt));
        // Picking position 3 shows the bank fields. Picking position 2 next swaps them for the
        // number field, so only one of the two layouts is visible at a time.
        row(modes, 3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bank_layout).getVisibility());
        row(modes, 2).performClick();
        assertEquals("Paytm", text(decor, R.id.payment_mode_txt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.number_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bank_layout).getVisibility());

        type(a, R.id.upi_number, "9998887776");
        type(a, R.id.amount, "250");
        a.findViewById(R.id.withdraw_btn).performClick();
        waitToast("Withdrawal request of Rs.250 sent");
        // 300 − 250 = 50 is left in winwallet. The new request then heads the history of two rows,
        // with status Pending.
        assertEquals("50", backend.user("1").get("winwallet"));
        Map<String, String> w = backend.table("withdrawals").get(backend.table("withdrawals").size() - 1);
        assertEquals("Paytm", w.get("mode"));
        assertEquals("9998887776", w.get("number"));
        waitFor(() -> "Rs.50".equals(text(decor, R.id.win_wallet)));
        RecyclerView history = a.findViewById(R.id.history_recy);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 2);
        assertEquals("Rs.250", text(row(history, 0), R.id.wh_amount));
        assertEquals("Paytm 9998887776", text(row(history, 0), R.id.wh_type));
        assertEquals("Pending", text(row(history, 0), R.id.wh_status));
    }

    @Test
    public void withdraw_outsideLimitsOrAboveWinWallet_isRefusedAndNothingSent() {
        Home_Activity a = openWallet();
        row(a.findViewById(R.id.payment_recy), 0).performClick();
        type(a, R.id.upi_number, "9998887776");
        int before = backend.table("withdrawals").size();
        // Each case trips one rule. 199 is under the 200 minimum, 10001 is over the 10000 maximum,
        // and 301 is within the limits but over the win wallet of 300.
        String[][] cases = {{"199", "Minimum withdraw amount is Rs.200"},
                {"10001", "Maximum withdraw amount is Rs.10000"},
                {"301", "Insufficient win wallet balance"}};
        for (String[] c : cases) {
            type(a, R.id.amount, c[0]);
            a.findViewById(R.id.withdraw_btn).performClick();
            // The toast is read straight after the click with no wait, so each refusal is decided
            // in the click handler.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // withdraw() shows the only progress dialog of this screen: it never ran.
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is stored and the win wallet is still 300.
        assertEquals(before, backend.table("withdrawals").size());
        assertEquals("300", backend.user("1").get("winwallet"));
    }
}
