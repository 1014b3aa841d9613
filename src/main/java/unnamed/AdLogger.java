/*
 * Null-safe forwarding of no-ad and loaded events to an AdConfig listener; a null listener makes
 * either call a no-op.
 */
package unnamed;

public class AdLogger {
    public static void notifyNoAd(AdConfig listener, int code, String reason) {
        if (listener == null) {
            return;
        }
        listener.onNoAd(code, reason);
    }

    public static void notifyAdLoaded(AdConfig listener) {
        if (listener == null) {
            return;
        }
        listener.onAdLoaded();
    }
}
