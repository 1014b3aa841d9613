/*
 * Maps a numeric ad type to a new controller: 1 builds a splash ad, 2 a reward video and 3 an
 * interstitial, and any other type returns null.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class OnewayAdFactory implements AdControllerFactory {
    @Override
    public AdViewController create(String adId, String label,
            int adType, Activity activity,
            ViewGroup container, String extra,
            String slotId, AdListener4 adListener) {
        AdViewController controller = null;
        // Each branch casts the shared listener to its own interface, so a listener of the wrong
        // kind throws ClassCastException; only the splash ad takes the container.
        if (1 == adType) {
            controller = new OnewaySplashAd(label, adId, activity, container,
                    slotId, (AdListener3) adListener);
        } else if (2 == adType) {
            controller = new OnewayRewardVideoAd(label, adId, activity,
                    slotId, (AdConfig14) adListener);
        } else if (3 == adType) {
            controller = new OnewayInterstitialAdapter(label,
                    adId, activity, slotId,
                    (AdCloseListener) adListener);
        }
        return controller;
    }
}
