/*
 * Robolectric tests that drive the app through database writes and drawer clicks, then check what
 * it started, showed or cleared. Most tests log in the same mobile number and build Home_Activity
 * through home(), then write to the in-memory database with set(). They assert on the next started
 * intent, the latest toast, whether Home is finishing and the "id" shared preferences. The update
 * tests route an APK page on the local backend and follow the download from the update screen to
 * the install intent. The drawer tests click a header item and build the next screen from the
 * intent Home started.
 */
package com.dalrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** App update, user block, terms, share and earn, how-to-play. */
public class UpdateBlockTest extends BackendTestCase {

    /**
     * Every caller gets the same logged-in user, 9876543210. The block test writes under that
     * number and the share test expects it as the referrer.
     */
    private Home_Activity home() {
        logIn("9876543210");
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // Activity_Helper checks block and update 50 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    /**
     * Robolectric removes the intent it returns, so each call gives the next launch in order. Null
     * means nothing more was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The database tells its listeners by posting to the main looper. Without the idle, no
     * listener would have run before the assertions that follow.
     */
    private static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Publishes version 2 with a download URL on the local backend and checks that Home toasts,
     * finishes and opens Activity_Update. It then grants all-files access and install permission
     * so a click on download1 starts downloading at once. For apk "dalrivex-2.apk" the URL is
     * backend.url() + "dalrivex-2.apk".
     */
    private Activity_Update updateScreen(String apk) {
        Home_Activity home = home();
        set("com/dalrivex/Update", Map.of("v", "2", "vName", "2.0", "url", backend.url() + apk, "name", apk));
        assertEquals("Please Update App to Latest Version.", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        Intent intent = next(home);
        assertEquals(Activity_Update.class.getName(), intent.getComponent().getClassName());
        // The host has no external storage volume; Environment.isExternalStorageManager reads the first one.
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = (Application) context;
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Without this, download1 would first ask for the unknown-sources setting, as
        // installPermissionIsAskedForItsResultThenTheDownloadGoesOn shows.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        return Robolectric.buildActivity(Activity_Update.class, intent).setup().get();
    }

    @Test
    public void updateInDatabaseOpensUpdateScreenThatDownloadsAndInstalls() throws Exception {
        backend.route("dalrivex-2.apk", p -> "APK 2.0");
        Activity_Update update = updateScreen("dalrivex-2.apk");
        TextView download1 = update.findViewById(R.id.download1);
        download1.performClick();
        // The download runs off the main thread and reports back by a post, so the test polls for
        // the label instead of idling once.
        waitFor(() -> "Downloaded".contentEquals(download1.getText()));
        // The file is named after the page and lands in the app's external Download folder,
        // holding the routed body.
        File apk = new File(update.getExternalFilesDir("Download"), "dalrivex-2.apk");
        assertEquals("APK 2.0", Files.readString(apk.toPath()));
        Intent install = next(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String uri = install.getDataString();
        // The install data is a content URI from the app's file provider, not a file path. Only
        // its authority prefix and file name are checked.
        assertTrue(uri, uri.startsWith("content://com.gutlook.provider/") && uri.endsWith("/dalrivex-2.apk"));

        // The second button downloads nothing and hands the APK URL itself to the next activity.
        update.findViewById(R.id.download2).performClick();
        assertEquals(backend.url() + "dalrivex-2.apk", next(update).getDataString());
    }

    @Test
    public void installPermissionIsAskedForItsResultThenTheDownloadGoesOn() {
        backend.route("dalrivex-2.apk", p -> "APK 2.0");
        Activity_Update update = updateScreen("dalrivex-2.apk");
        // The permission is withdrawn after setup, so this click has to ask for it first.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(false);
        TextView download1 = update.findViewById(R.id.download1);
        download1.performClick();
        IntentForResult ask = shadowOf(update).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        // A new-task launch would answer "cancelled" at once, before the user could allow it.
        assertEquals(0, ask.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        // Allowing it and answering RESULT_OK lets the download go on, which shows as the
        // "Downloading..." label.
        shadowOf(update).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("Downloading...", download1.getText().toString());
    }

    @Test
    public void missingApkShowsTheErrorAndInstallsNothing() {
        Activity_Update update = updateScreen("missing.apk");
        update.findViewById(R.id.download1).performClick();
        // No page is routed for missing.apk, so the backend answers 404. The resulting download
        // error carries the detail "responseFromServerError", which is what the toast shows.
        waitFor(() -> "responseFromServerError".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed download the label stays as it was and no install intent is started.
        assertEquals("Downloading...", ((TextView) update.findViewById(R.id.download1)).getText().toString());
        assertNull(next(update));
    }

    @Test
    public void currentVersionOpensNothing() {
        Home_Activity home = home();
        set("com/dalrivex/Update", Map.of("v", "1", "vName", "1.0", "url", "x", "name", "x.apk"));
        assertFalse(home.isFinishing());
        assertNull(next(home));
    }

    @Test
    public void blockedUserLosesSessionAndAppCloses() {
        Home_Activity home = home();
        set("UserBlock/9876543210", 1);
        assertFalse(home.isFinishing());
        set("UserBlock/9876543210", 0);
        // Blocking finishes Home and empties the "id" preferences that hold the login.
        assertTrue(home.isFinishing());
        assertTrue(context.getSharedPreferences("id", 0).getAll().isEmpty());
    }

    @Test
    public void destroyedScreenNoLongerHearsTheDatabase() {
        logIn("9876543210");
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Once destroyed, the screen must not react. The two writes below would otherwise start
        // Activity_Update or clear the session.
        controller.pause().stop().destroy();
        set("com/dalrivex/Update", Map.of("v", "2", "vName", "2.0", "url", "x", "name", "x.apk"));
        set("UserBlock/9876543210", 0);
        assertNull(next(controller.get()));
        // The stored id "1" is still there, so the block listener did not run.
        assertEquals("1", context.getSharedPreferences("id", 0).getString("id", ""));
    }

    @Test
    public void termsFromMessagePageAreShown() {
        // terms is static and outlives a test, so it is cleared first to see this Home load it.
        Home_Activity.terms = null;
        Home_Activity home = home();
        waitFor(() -> Home_Activity.terms != null);
        NavigationView nv = home.findViewById(R.id.nv);
        nv.getHeaderView(0).findViewById(R.id.term).performClick();
        Activity terms = Robolectric.buildActivity(TermCondition_Activity.class, next(home)).setup().get();
        // The screen shows the terms of the first config row unchanged.
        assertEquals(backend.table("config").get(0).get("terms"),
                ((TextView) terms.findViewById(R.id.terms)).getText().toString());
    }

    @Test
    public void shareAndEarnSharesTheCodeAndLink() {
        Home_Activity home = home();
        NavigationView nv = home.findViewById(R.id.nv);
        nv.getHeaderView(0).findViewById(R.id.share_earn).performClick();
        Activity share = Robolectric.buildActivity(Share_Earn_Activty.class, next(home)).setup().get();
        assertEquals("RAVI100", ((TextView) share.findViewById(R.id.sharecode)).getText().toString());
        share.findViewById(R.id.share).performClick();
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its text must hold the user's code
        // and a Play Store link whose referrer is the logged-in mobile number.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("RAVI100")
                && text.contains("play.google.com/store/apps/details?id=com.dalrivex&referrer=9876543210"));
    }

    @Test
    public void howToPlayFromTheDrawerPlaysFirstVideoFromVideoPage() {
        Home_Activity home = home();
        ((NavigationView) home.findViewById(R.id.nv)).getHeaderView(0).findViewById(R.id.how_to_play).performClick();
        Intent intent = next(home);
        assertEquals(How_to_play_Activity.class.getName(), intent.getComponent().getClassName());
        How_to_play_Activity play = Robolectric.buildActivity(How_to_play_Activity.class, intent).setup().get();
        waitFor(() -> backend.requested().contains("how_to_play.mp4"));
        // The first video's file is played from the backend's videos/ folder.
        assertEquals(backend.url() + "videos/how_to_play.mp4",
                play.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The placeholder is no video: a prepared player either still buffers it or reports it unplayable.
        assertTrue(play.player.getPlaybackState() != Player.STATE_IDLE || play.player.getPlayerError() != null);
        // The loading dialog is closed once the video list has been read.
        assertFalse(play.dialog.isShowing());
    }

    @Test
    public void howToPlayWithoutVideosLeavesThePlayerEmpty() {
        // With no rows to play, the dialog must still close and no media item may be set.
        backend.table("videos").clear();
        ActivityController<How_to_play_Activity> controller = Robolectric.buildActivity(How_to_play_Activity.class).setup();
        How_to_play_Activity play = controller.get();
        waitFor(() -> !play.dialog.isShowing());
        assertNull(play.player.getCurrentMediaItem());
        // Destroying the screen has to release the player.
        controller.pause().stop().destroy();
        assertTrue(play.player.isReleased());
    }
}
