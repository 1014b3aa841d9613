/*
 * Forwards a no-ad result to a callback, doing nothing when the callback is null.
 */
package unnamed;

public class AdCallbacks {
    public static void notifyNoAd(PageCallback callback, int code, String error) {
        if (callback == null) {
            return;
        }
        callback.onNoAd(code, error);
    }
}
