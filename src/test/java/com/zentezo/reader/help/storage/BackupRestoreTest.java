/*
 * Runs BackupRestoreUi's backup and restore on a real activity's default shared preferences,
 * appending each callback to results. Each test checks which callbacks ran, in order, and what the
 * preferences hold afterwards. The cases are a round trip of every preference type, a missing or
 * unparsable backup file, and a backup that cannot be written.
 */
package com.zentezo.reader.help.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own activity and an empty
     * results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    private final List<String> results = new ArrayList<>();

    private final Backup.CallBack backupCallBack = new Backup.CallBack() {
        @Override
        public void backupSuccess() {
            results.add("backupSuccess");
        }

        @Override
        public void backupError(String error) {
            // Only the callback name is kept, so the backup tests cannot check the error text.
            results.add("backupError");
        }
    };

    private final Restore.CallBack restoreCallBack = new Restore.CallBack() {
        @Override
        public void restoreSuccess() {
            results.add("restoreSuccess");
        }

        @Override
        public void restoreError(String error) {
            // The error text is kept so the restore tests can check its message or prefix.
            results.add("restoreError " + error);
        }
    };

    @Test
    public void restoreGivesTheBackedUpPreferencesBack() {
        preferences.edit().putInt("bookshelfGroup", 2).putString("name", "a").putBoolean("night", true)
                .putLong("time", 1L << 40).putFloat("size", 1.5f).putStringSet("set", Set.of("x", "y")).commit();
        BackupRestoreUi.INSTANCE.backup(activity, backupCallBack);
        // These changes come after the backup. The restore must bring back 2 and drop "extra", so
        // it replaces the stored set rather than merging into it.
        preferences.edit().putInt("bookshelfGroup", 5).putString("extra", "b").commit();

        BackupRestoreUi.INSTANCE.restore(activity, restoreCallBack);
        assertEquals(List.of("backupSuccess", "restoreSuccess"), results);
        assertEquals(2, preferences.getInt("bookshelfGroup", 0));
        assertEquals("a", preferences.getString("name", null));
        assertTrue(preferences.getBoolean("night", false));
        assertEquals(1L << 40, preferences.getLong("time", 0));
        assertEquals(1.5f, preferences.getFloat("size", 0), 0);
        assertEquals(Set.of("x", "y"), preferences.getStringSet("set", null));
        assertTrue(!preferences.contains("extra"));
    }

    @Test
    public void restoreWithoutOrWithUnreadableBackupFails() throws Exception {
        preferences.edit().putInt("bookshelfGroup", 3).commit();
        // No backup file exists yet, so restore reports the not-found message.
        BackupRestoreUi.INSTANCE.restore(activity, restoreCallBack);
        assertEquals("restoreError 没有找到备份文件", results.get(0));

        // backupFile gives the path restore reads. Its parent directories are created so the write
        // succeeds.
        File file = Backup.backupFile(activity);
        file.getParentFile().mkdirs();
        // Unparsable content makes restore report the failure prefix, and the preference keeps 3,
        // so the failed restore changed nothing.
        Files.write(file.toPath(), "{not json".getBytes());
        BackupRestoreUi.INSTANCE.restore(activity, restoreCallBack);
        assertTrue(results.get(1).startsWith("restoreError 恢复失败："));
        assertEquals(3, preferences.getInt("bookshelfGroup", 0));
    }

    @Test
    public void backupThatCannotWriteFails() throws Exception {
        // An empty plain file named "backup" in the files directory makes the backup report an
        // error.
        Files.write(new File(activity.getFilesDir(), "backup").toPath(), new byte[0]);
        BackupRestoreUi.INSTANCE.backup(activity, backupCallBack);
        assertEquals(List.of("backupError"), results);
    }
}
