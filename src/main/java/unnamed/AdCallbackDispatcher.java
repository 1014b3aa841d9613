/*
 * Forwards show, click, no-ad and close events to an AdListener4, doing nothing when the listener
 * is null, and empties the shared AdCacheStore.cacheMap on request.
 */
package unnamed;

public class AdCallbackDispatcher {
    public static void notifyShow(AdListener4 callback) {
        if (callback == null) {
            return;
        }
        callback.onAdShow();
    }

    public static void notifyClick(AdListener4 callback) {
        if (callback == null) {
            return;
        }
        callback.onAdClick();
    }

    public static void notifyNoAd(AdListener4 callback, int resultCode, String errMsg) {
        if (callback == null) {
            return;
        }
        callback.onNoAd(resultCode, errMsg);
    }

    public static void notifyClose(AdListener4 callback) {
        if (callback == null) {
            return;
        }
        callback.onAdClose();
    }

    public static void clearAll() {
        // When the map has never been assigned there is nothing to clear, so the call returns
        // without touching it.
        if (AdCacheStore.cacheMap == null) {
            return;
        }
        AdCacheStore.cacheMap.clear();
    }
}
