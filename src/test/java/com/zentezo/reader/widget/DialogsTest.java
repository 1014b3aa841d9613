/*
 * Shows each dialog over a BookSourceActivity host and checks its message text. ShareDialog's
 * positive button must also start an ACTION_SEND intent carrying Config.shareUrl. AddGroupDialog
 * is checked once with group text set and once with null.
 */
package com.zentezo.reader.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentezo.reader.Config;
import com.zentezo.reader.view.activity.BookSourceActivity;
import com.zentezo.reader.widget.views.AddGroupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own resumed host.
     */
    private final BookSourceActivity host = Robolectric.buildActivity(BookSourceActivity.class).setup().get();

    /**
     * Call this only after show(), when the dialog's message view is in place.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void shareDialogSendsTheShareText() {
        ShareDialog dialog = new ShareDialog(host);
        dialog.show();
        assertEquals(Config.shareUrl, message(dialog));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button click posted, so the share intent has been recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Config.shareUrl, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void groupDialogShowsTheGroupsOrThatThereAreNone() {
        // The static Config.addGroups is saved here and restored in finally, so later tests see
        // its original value even when an assertion fails.
        String groups = Config.addGroups;
        try {
            Config.addGroups = "QQ 123456";
            AddGroupDialog dialog = new AddGroupDialog(host);
            dialog.show();
            assertEquals("QQ 123456", message(dialog));

            // A null group text should make the dialog fall back to its fixed message.
            Config.addGroups = null;
            AddGroupDialog empty = new AddGroupDialog(host);
            empty.show();
            assertEquals("暂无可加入的QQ群", message(empty));
        } finally {
            Config.addGroups = groups;
        }
    }
}
