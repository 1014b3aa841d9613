/*
 * Forwards a no-ad result with its error code and message to a ready listener, and does nothing
 * when the listener is null.
 */
package unnamed;

public class AdErrorNotifier {
    public static void notifyNoAd(AdReadyListener readyListener, int errorCode, String errorMessage) {
        if (readyListener == null) {
            return;
        }
        readyListener.onNoAd(errorCode, errorMessage);
    }
}
