/*
 * Serialises every default SharedPreferences entry to JSON in a fixed file and reports the result
 * through the callback on the calling thread. Each key maps to an object holding the value's class
 * name and the value, which Restore reads back.
 */
package com.zentezo.reader.help.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes the app's preferences, each with its type, to the backup file in the app's own storage.
 */
public class Backup {

    public interface CallBack {
        void backupSuccess();

        void backupError(String error);
    }

    /**
     * Shared with Restore, so both use backup/preferences.json under the app's files directory.
     */
    static File backupFile(Context context) {
        return new File(new File(context.getFilesDir(), "backup"), "preferences.json");
    }

    public static void backup(Context context, CallBack callBack) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        File file = backupFile(context);
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                Object value = entry.getValue();
                // For example, a stored true under nightTheme becomes
                // {"type":"Boolean","value":true}; a string set becomes a JSON array typed by the
                // name of its set class.
                json.put(entry.getKey(), new JSONObject()
                        .put("type", value.getClass().getSimpleName())
                        .put("value", value instanceof Collection ? new JSONArray((Collection<?>) value) : value));
            }
            // Creates the backup folder only if it is missing; a failed mkdirs is reported like a
            // write error.
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                throw new IOException("can't create " + file.getParent());
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            // Any failure returns here, so backupSuccess is called only after the file has been
            // written and closed.
            callBack.backupError(e.getMessage());
            return;
        }
        callBack.backupSuccess();
    }
}
