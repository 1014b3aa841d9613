/*
 * Drives the reader's screens under Robolectric, using a BookSourceActivity as the host for each
 * launch. Each screen is reached by calling its static startThis on the host, taking the intent
 * the host recorded, and building that activity from it. Each test therefore checks both where the
 * launch went and what the new screen shows. Settings and the night theme are checked by building
 * a fresh activity and reading back what the first one changed.
 */
package com.zentezo.reader.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.zentezo.basemvplib.AppActivityManager;
import com.zentezo.reader.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Checks first that the intent names the expected class, then builds the activity and runs it
     * through setup(), which takes it to resumed, before returning it. An intent with no component
     * makes getComponent() return null, so the check throws NullPointerException.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next recorded started intent off the activity's shadow, so a second call returns
     * the following launch. It returns null when nothing was started, and open then fails.
     */
    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Fails with NullPointerException if the activity has no support action bar or the bar has no
     * title.
     */
    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static BookSourceActivity bookSources() {
        return open(BookSourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookSourceActivity.class));
    }

    @Test
    public void bookSourcesShowTheirViews() {
        BookSourceActivity activity = bookSources();
        assertEquals("书源管理", title(activity));
        assertTrue(activity.findViewById(R.id.searchView).isShown());
        assertTrue(activity.findViewById(R.id.recycler_view).isShown());
    }

    /**
     * With no rules and no downloads stored, each screen should show its iv_none placeholder; for
     * the rules screen the list is also checked to be GONE.
     */
    @Test
    public void replaceRulesAndDownloadsShowTheirNoneView() {
        BookSourceActivity host = bookSources();
        ReplaceRuleActivity.startThis(host, null);
        ReplaceRuleActivity rules = open(ReplaceRuleActivity.class, started(host));
        assertEquals("替换净化", title(rules));
        assertTrue(rules.findViewById(R.id.iv_none).isShown());
        assertEquals(View.GONE, rules.findViewById(R.id.recycler_view).getVisibility());

        DownloadActivity.startThis(host);
        DownloadActivity downloads = open(DownloadActivity.class, started(host));
        assertEquals("离线下载", title(downloads));
        assertTrue(downloads.findViewById(R.id.iv_none).isShown());
    }

    @Test
    public void settingsAreStoredAndShownAgain() {
        BookSourceActivity host = bookSources();
        SettingActivity.startThis(host);
        // The intent is kept in a variable because started() consumes it, and the same intent is
        // used again below to build a second settings screen.
        Intent intent = started(host);
        SettingActivity settings = open(SettingActivity.class, intent);
        assertEquals("设置", title(settings));
        assertEquals("更新线程数：1", ((TextView) settings.findViewById(R.id.tv_thread_num)).getText().toString());

        // The switch is expected to start unchecked, since after this one click the second screen
        // must show it checked.
        settings.findViewById(R.id.sw_time).performClick();
        ((SeekBar) settings.findViewById(R.id.seek_auto_next)).setProgress(30);
        assertEquals("30 秒", ((TextView) settings.findViewById(R.id.tv_auto_next_time)).getText().toString());
        // Opens the thread-count picker; clicking list position 2 should change the label from 1
        // to 4 threads.
        settings.findViewById(R.id.ll_thread_num).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        // Idling the main looper runs any work the dialog click posted, so the label is read after
        // it has been updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("更新线程数：4", ((TextView) settings.findViewById(R.id.tv_thread_num)).getText().toString());

        // A fresh activity from the same intent must show all three changed values, which shows
        // they are kept beyond the first instance.
        SettingActivity again = open(SettingActivity.class, intent);
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_time)).isChecked());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.seek_auto_next)).getProgress());
        assertEquals("30 秒", ((TextView) again.findViewById(R.id.tv_auto_next_time)).getText().toString());
        assertEquals("更新线程数：4", ((TextView) again.findViewById(R.id.tv_thread_num)).getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        BookSourceActivity host = bookSources();
        SettingActivity.startThis(host);
        SettingActivity settings = open(SettingActivity.class, started(host));
        // The byte is written into a subfolder, so the check below only passes if clearing also
        // removes nested folders, leaving the cache directory with zero entries.
        File folder = new File(settings.getCacheDir(), "pages");
        folder.mkdirs();
        Files.write(new File(folder, "page.txt").toPath(), new byte[]{1});

        settings.findViewById(R.id.tv_clear_cache).performClick();
        assertEquals(0, settings.getCacheDir().listFiles().length);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        BookSourceActivity host = bookSources();
        AboutActivity.startThis(host);
        AboutActivity about = open(AboutActivity.class, started(host));
        assertEquals("关于", title(about));
        assertEquals("Reader", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void managerOpensScreensWithBundleAndFinishesTheCurrent() {
        // Two hosts are built, and the launch is read from the second one, so the manager is
        // expected to start from and finish the most recently created activity.
        bookSources();
        BookSourceActivity current = bookSources();
        Bundle bundle = new Bundle();
        // The URL and Title bundle keys become the web screen's action-bar title and the URL its
        // WebView loads.
        bundle.putString("URL", "http://localhost/page");
        bundle.putString("Title", "Page");
        AppActivityManager.getAppManager().toOtherActivity(WebActivity.class, bundle);

        WebActivity web = open(WebActivity.class, started(current));
        assertEquals("Page", title(web));
        assertEquals("http://localhost/page", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        AppActivityManager.getAppManager().finishActivity();
        assertTrue(current.isFinishing());
    }

    @Test
    public void nightThemeIsStoredAndApplied() {
        BookSourceActivity activity = bookSources();
        // A second BookSourceActivity built afterwards must also report night theme, and
        // AppCompat's process-wide default night mode must be YES.
        activity.setNightTheme(true);
        assertTrue(activity.isNightTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(bookSources().isNightTheme());
    }
}
