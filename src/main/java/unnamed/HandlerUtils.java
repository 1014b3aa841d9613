/*
 * Returns the given Handler, or a new main-looper Handler when it is null; callers must keep the
 * returned value.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    public static synchronized Handler ensureHandler(Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
