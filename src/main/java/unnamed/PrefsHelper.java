/*
 * Wraps one process-wide SharedPreferences in a singleton that writes and reads typed values under
 * encoded keys. The static open method fills the shared preferences field through getPreferences,
 * which creates it only while it is still null, so the first file name given is kept for every
 * later call. The instance methods all work on that field, so open must succeed before any of them
 * is used. Each write commits synchronously, and each read checks contains first, so a missing key
 * yields 0 or the caller's default.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

// Every key is passed through Base64Encoder before it is stored or read.
public final class PrefsHelper {
  /**
   * Shared by the singleton and by both static methods; it stays null until getPreferences obtains
   * a file.
   */
  private static SharedPreferences preferences;
  private PrefsHelper() {
  }
  public void putInt(String key, int value) {
    preferences.edit().putInt(Base64Encoder.encode(key), value).commit();
  }
  public void putLong(String key, long value) {
    if (preferences == null) {
      return;
    }
    preferences.edit().putLong(Base64Encoder.encode(key), value).commit();
  }
  @SuppressLint("CommitPrefEdits")
  @SuppressWarnings({"unchecked"})
  public synchronized void putValue(String key, Object value) {
    key = Base64Encoder.encode(key);
    SharedPreferences.Editor ed = preferences.edit();
    // A value of any other type, or null, matches no branch, so the commit below writes no change.
    if (value instanceof Integer) {
      ed.putInt(key, (Integer) value);
    } else if (value instanceof Long) {
      ed.putLong(key, (Long) value);
    } else if (value instanceof Float) {
      ed.putFloat(key, (Float) value);
    } else if (value instanceof Boolean) {
      ed.putBoolean(key, (Boolean) value);
    } else if (value instanceof String) {
      ed.putString(key, (String) value);
    } else if (value instanceof Set) {
      // The unchecked cast relies on the caller passing a set whose elements are all strings.
      ed.putStringSet(key, (Set<String>) value);
    }
    ed.commit();
  }
  public int getInt(String key) {
    key = Base64Encoder.encode(key);
    if (preferences.contains(key)) {
      return preferences.getInt(key, 0);
    }
    return 0;
  }
  public long getLong(String key) {
    key = Base64Encoder.encode(key);
    if (preferences.contains(key)) {
      return preferences.getLong(key, 0L);
    }
    return 0;
  }
  @SuppressWarnings({"unchecked"})
  public synchronized <T> T getValue(String key, Object defValue) {
    key = Base64Encoder.encode(key);
    if (!preferences.contains(key)) {
      return (T) defValue;
    }
    // Walks a snapshot of every entry to find the one whose key equals the encoded key.
    Map<String, ?> map = preferences.getAll();
    if (map != null && !map.isEmpty() && map.containsKey(key)) {
      for (Map.Entry<String, ?> entry : map.entrySet()) {
        if (entry != null && key.equals(entry.getKey())) {
          return (T) entry.getValue();
        }
      }
    }
    return (T) defValue;
  }
  @SuppressLint("CommitPrefEdits")
  public void clear() {
    preferences.edit().clear().commit();
  }
  public static PrefsHelper open(Context context, String name) {
    preferences = getPreferences(context, name);
    synchronized (PrefsHelper.class) {
      if (preferences == null) {
        return null;
      }
    }
    // Every successful open returns the same instance, created once by the holder.
    return PrefsHelperHolder.getInstance();
  }
  public static SharedPreferences getPreferences(Context context, String prefs) {
    if (preferences == null) {
      synchronized (PrefsHelper.class) {
        if (preferences == null) {
          preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        }
      }
    }
    return preferences;
  }
  /**
   * The holder is initialised only on its first getInstance call, which makes creation lazy and
   * one-time.
   */
  static class PrefsHelperHolder {
    private static final PrefsHelper instance = new PrefsHelper();
    private static PrefsHelper getInstance() {
      return instance;
    }
  }
}
