package com.dalrivex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.dalrivex.stub.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh backend stand-in, with the host quirks of Robolectric set up. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected Backend backend;
    protected Context context;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        backend = Backend.start();
        System.setProperty("dalrivex.base_url", backend.url());
        System.setProperty("dalrivex.gateway_url", backend.url());
        context = ApplicationProvider.getApplicationContext();
        // The host gives the app's own package no signing info; Activity_Helper reads it.
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature("0123456789abcdef")});
        info.signingInfo = signingInfo;
        // FileProvider keeps the roots it read in the first test, but each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        settle();
        backend.stop();
        System.clearProperty("dalrivex.base_url");
        System.clearProperty("dalrivex.gateway_url");
    }

    /** Saves the session of a seed user as the log-in does, and returns that user's row. */
    protected Map<String, String> logIn(String mobile) {
        Map<String, String> user = backend.user(mobile);
        SharedPreferences.Editor editor = context.getSharedPreferences("id", Context.MODE_PRIVATE).edit();
        editor.putString("id", user.get("id"))
                .putString("name", user.get("name"))
                .putString("mob", user.get("mobile"))
                .putString("sharecode", user.get("sharecode"))
                .putString("phone", user.get("mobile"))
                .apply();
        return user;
    }

    /**
     * Lets the requests this test sent answer and runs their callbacks in this test, not in the next one's set-up:
     * runs the main looper until no call has been in flight for about 100 ms.
     */
    private static void settle() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = inFlight() ? 0 : quiet[0] + 1) == 5);
    }

    /**
     * True while an OkHttp call (its thread bears the call's URL until the callback is posted) or a media load is
     * running.
     */
    private static boolean inFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http")
                    || name.startsWith("ExoPlayer:Loader") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
