/*
 * Replaces the default preferences with what Backup wrote. The editor is cleared first and each
 * key is put back by its recorded type. Nothing is committed unless the whole file parses, so a
 * bad file leaves the preferences as they were.
 */
package com.zentezo.reader.help.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zentezo.reader.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Reads the backup file back into the app's preferences, in place of what they held.
 */
public class Restore {

    public interface CallBack {
        void restoreSuccess();

        void restoreError(String error);
    }

    public static void restore(Context context, CallBack callBack) {
        File file = Backup.backupFile(context);
        // Without a backup file the preferences are not touched.
        if (!file.isFile()) {
            callBack.restoreError(context.getString(R.string.no_backup));
            return;
        }
        // clear is only staged here; on commit it takes effect before the puts below.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit().clear();
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject item = json.getJSONObject(key);
                // The names match Class.getSimpleName for the boxed types Backup sees; for
                // example, {"type":"Integer","value":2} under threadNum becomes
                // putInt("threadNum", 2).
                switch (item.getString("type")) {
                    case "Boolean":
                        editor.putBoolean(key, item.getBoolean("value"));
                        break;
                    case "Integer":
                        editor.putInt(key, item.getInt("value"));
                        break;
                    case "Long":
                        editor.putLong(key, item.getLong("value"));
                        break;
                    case "Float":
                        // JSON keeps the float as a double, so it is narrowed back.
                        editor.putFloat(key, (float) item.getDouble("value"));
                        break;
                    case "String":
                        editor.putString(key, item.getString("value"));
                        break;
                    default:
                        // Any other type name is read as a string set, which covers the set class
                        // names Backup writes; a value that is not an array throws a
                        // JSONException.
                        JSONArray array = item.getJSONArray("value");
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < array.length(); i++) {
                            set.add(array.getString(i));
                        }
                        editor.putStringSet(key, set);
                }
            }
        } catch (IOException | JSONException e) {
            callBack.restoreError(context.getString(R.string.restore_error, e.getMessage()));
            return;
        }
        // Reached only after every key has been put, so the clear and all values are written
        // together.
        editor.commit();
        callBack.restoreSuccess();
    }
}
