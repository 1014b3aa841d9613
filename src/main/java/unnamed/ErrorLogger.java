/*
 * Writes a message at error level to the Android log under the given tag.
 */
package unnamed;

import android.util.Log;

public class ErrorLogger {
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
