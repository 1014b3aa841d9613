/*
 * Starts whatever activity the manifest names as launcher while a LicenceServer listens on the
 * configured port, then records the outcome. It first gives the host an ANDROID_ID if none is set,
 * then builds the launcher with its launch intent. It idles the main looper while a loading
 * progress dialog shows. The activity's decor view and each showing dialog are then drawn into one
 * bitmap, dialogs centred over the screen, while their texts are printed by a depth-first walk.
 */
package com.zentezo.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import licenceserver.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): runs the manifest's launcher in Robolectric with the licence server
 * stand-in running, prints what the screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The port comes from the licence_server resource, which is the address the app itself
        // contacts.
        LicenceServer server = new LicenceServer(Uri.parse(app.getString(R.string.licence_server)).getPort());
        try {
            // a phone has an ANDROID_ID; Robolectric's host has none until it is given one
            if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
                Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device");
            }
            // The launcher class comes from the package manager's launch intent, so the test
            // follows whatever the manifest declares.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Waits at most ten seconds, and not at all if no progress dialog is showing. On
            // timeout it goes on silently with whatever is on screen.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && ShadowDialog.getLatestDialog().isShowing()) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            System.out.println("== Screen: " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            View screen = activity.getWindow().getDecorView();
            // A view that has not been laid out has zero width or height, which createBitmap
            // rejects, so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            // Dialogs live in their own windows, outside the activity's decor view, so each
            // showing one is drawn separately.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View view = dialog.getWindow().getDecorView();
                    System.out.println("== Dialog: " + dialog.getClass().getSimpleName());
                    printTexts(view);
                    canvas.save();
                    // Centres the dialog: a 1080-wide bitmap and an 800-wide dialog give a left
                    // offset of (1080 - 800) / 2 = 140.
                    canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                    view.draw(canvas);
                    // Restoring undoes the translation so the next dialog is placed from the
                    // origin again.
                    canvas.restore();
                }
            }
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("== Requests the licence server got: " + server.received);
            // The relative path resolves against the working directory. FileOutputStream throws if
            // the target directory does not exist.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Invisible or gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
