/*
 * Starts whichever activity the manifest marks as launcher and prints each visible field hint and
 * non-empty text in its view tree. It then draws the decor view into target/launch.png, using
 * native graphics mode so the drawing has real pixels. It passes only if at least one input field
 * was found.
 */
package com.dalrivex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The README's start: opens the manifest's launcher activity, prints what it shows, saves a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends BackendTestCase {

    @Test
    public void launcherShowsLogInScreen() throws Exception {
        // The class is read from the package manager's launch intent rather than named, so the
        // test follows the manifest. A package with no launcher would give a null intent here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks that setup left on the main looper, so posted UI work is done before the
        // tree is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Started " + launcher.getName() + " against " + backend.url());
        for (String text : texts) {
            System.out.println("  " + text);
        }

        // The bitmap takes the laid-out size of the decor view; createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // Only entries for EditText views start with "field", so this checks that a visible input
        // was found.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("field")));
    }

    /**
     * Walks the tree depth-first, parents before children, and skips a view that is not VISIBLE
     * together with its whole subtree. EditText is tested before TextView because it extends
     * TextView, and it is listed by its hint even when the field is empty.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            texts.add("field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
