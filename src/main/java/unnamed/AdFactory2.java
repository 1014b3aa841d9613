/*
 * Selects and builds the ad controller for a numeric ad type. It passes the placement, key,
 * activity and tag through, and casts the shared listener to the interface that controller takes.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class AdFactory2 implements AdControllerFactory {

    /**
     * Creates the ad controller for the given ad type, or null for an unsupported type.
     */
    @Override
    public AdViewController create(String appKey, String placementId, int i, Activity activity, ViewGroup viewGroup, String extra, String adTag, AdListener4 adListener){
        // Types 1, 4 and 6 also get the container view; types 2, 3 and 16 do not. A listener of
        // the wrong kind makes the cast throw ClassCastException.
        if (1 == i) {
            return new TimedAdView(placementId, appKey, activity, viewGroup, adTag, (AdListener3) adListener);
        }
        if (2 == i) {
          return new AdLoader15(placementId, appKey, activity, adTag, (AdConfig) adListener);

        }else if (3 == i){
            return new SplashAdController2(placementId, appKey, activity, adTag, (AdCloseListener)adListener);
        }else if (4 == i){
            return new SplashAd3(placementId, appKey, activity, viewGroup, adTag, (SplashAdListener)adListener);
        }else if (5 != i) {
            if (6 == i) {
                return new TimedAdController(placementId, appKey, activity, viewGroup, adTag, (AdReadyListener) adListener);
            }
            if (16 == i) {
                return new AdLoader5(placementId, appKey, activity, adTag, (AdSuccessListener) adListener);
            }
            return null;
        } else {
            return null;
        }
    }
}
