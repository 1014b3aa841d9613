/*
 * Forwards a no-ad code and message to a listener, skipping a null listener.
 */
package unnamed;

public class AdCallbackUtil {

    public static void reportNoAd(AdLoaderListener adLoadCallback, int i, String adErrorCode) {
        if (adLoadCallback == null) {
            return;
        }
        adLoadCallback.onNoAd(i, adErrorCode);
    }
}
