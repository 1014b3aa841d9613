package com.zentezo.reader.help.storage;

import android.app.Activity;

/**
 * The side menu's way to back up and restore the app's preferences.
 */
public final class BackupRestoreUi {
    public static final BackupRestoreUi INSTANCE = new BackupRestoreUi();

    private BackupRestoreUi() {
    }

    public void backup(Activity activity, Backup.CallBack callBack) {
        Backup.backup(activity, callBack);
    }

    public void restore(Activity activity, Restore.CallBack callBack) {
        Restore.restore(activity, callBack);
    }
}
