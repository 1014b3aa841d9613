/*
 * Drives MenuActivity by clicking its views under Robolectric. For each item it checks the intent
 * started, the dialog shown, the toast text, the night-mode change or the RxBus events posted.
 * Events subscribes to two bus tags on the trampoline thread, which delivers during the post
 * itself, so the restore test can read the events right after the click.
 */
package com.zentezo.reader.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zentezo.reader.R;
import com.zentezo.reader.utils.theme.ThemeStore;
import com.zentezo.reader.widget.ShareDialog;
import com.zentezo.reader.widget.views.AddGroupDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with a freshly set-up menu.
     */
    private final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

    public static class Events {
        final List<Object> posted = new ArrayList<>();

        /**
         * TRAMPOLINE delivers on the posting thread, so events are recorded before performClick
         * returns.
         */
        @Subscribe(thread = EventThread.TRAMPOLINE, tags = {@Tag("UPDATE_GROUP")})
        public void updateGroup(Integer group) {
            posted.add("UPDATE_GROUP " + group);
        }

        @Subscribe(thread = EventThread.TRAMPOLINE, tags = {@Tag("reFresh_book")})
        public void refreshBook(Boolean refresh) {
            posted.add("reFresh_book " + refresh);
        }
    }

    /**
     * Returns null when nothing was started or the intent has no explicit component, and otherwise
     * the target class.
     */
    private Class<?> opened(int id) {
        menu.findViewById(id).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test instead of reading as "nothing
            // opened".
            throw new AssertionError(e);
        }
    }

    @Test
    public void backClosesTheMenu() {
        menu.findViewById(R.id.iv_back).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void itemsOpenTheirScreens() {
        assertEquals(BookSourceActivity.class, opened(R.id.action_shuyuan));
        assertEquals(ReplaceRuleActivity.class, opened(R.id.action_purification));
        assertEquals(DownloadActivity.class, opened(R.id.action_download));
        assertEquals(SettingActivity.class, opened(R.id.action_setting));
        assertEquals(AboutActivity.class, opened(R.id.action_about));
    }

    @Test
    public void feedbackOpensTheWebScreen() {
        menu.findViewById(R.id.action_feedback).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://support.qq.com/products/YOUR_PRODUCT_ID?", intent.getStringExtra("URL"));
        assertEquals("意见反馈", intent.getStringExtra("Title"));
    }

    @Test
    public void dayNightSwitchesTheModeAndItsIcon() {
        ImageView icon = menu.findViewById(R.id.iv_theme_day_night);
        // In day mode the icon comes from ic_brightness, reads click_to_night and is tinted with
        // the accent colour using SRC_ATOP.
        assertEquals(R.drawable.ic_brightness, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(menu.getString(R.string.click_to_night), icon.getContentDescription());
        assertEquals(new PorterDuffColorFilter(ThemeStore.accentColor(menu), PorterDuff.Mode.SRC_ATOP),
                icon.getDrawable().getColorFilter());

        icon.performClick();
        // The default night mode is process-wide static state, so only a menu built after the
        // click shows the daytime icon.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MenuActivity night = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ImageView nightIcon = night.findViewById(R.id.iv_theme_day_night);
        assertEquals(R.drawable.ic_daytime, shadowOf(nightIcon.getDrawable()).getCreatedFromResId());
        assertEquals(night.getString(R.string.click_to_day), nightIcon.getContentDescription());
    }

    @Test
    public void shareAndQqOpenTheirDialogs() {
        menu.findViewById(R.id.action_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        menu.findViewById(R.id.action_qq).performClick();
        Dialog groups = ShadowDialog.getLatestDialog();
        assertTrue(groups instanceof AddGroupDialog && groups.isShowing());
    }

    @Test
    public void backupThenRestoreRereadsTheGroupAndPostsEvents() {
        // Group 2 is what the backup must capture.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("bookshelfGroup", 2).commit();
        menu.findViewById(R.id.action_backup).performClick();
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());

        // Changed to 7 after the backup, so the restore's effect can be seen.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("bookshelfGroup", 7).commit();
        Events events = new Events();
        RxBus.get().register(events);
        // Unregistering in finally keeps the subscriber off the shared bus even if the click
        // throws.
        try {
            menu.findViewById(R.id.action_restore).performClick();
        } finally {
            RxBus.get().unregister(events);
        }
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        // The restore posts the restored group 2 first, then a refresh with false.
        assertEquals(List.of("UPDATE_GROUP 2", "reFresh_book false"), events.posted);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(menu).getInt("bookshelfGroup", 0));
    }
}
