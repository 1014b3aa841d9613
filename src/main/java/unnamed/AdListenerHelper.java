/*
 * Forwards a no-ad code and reason to an AdCloseListener, doing nothing when the listener is null.
 */
package unnamed;

public class AdListenerHelper {
    public static void notifyNoAd(AdCloseListener listener, int code, String reason) {
        if (listener == null) {
            return;
        }
        listener.onNoAd(code, reason);
    }
}
