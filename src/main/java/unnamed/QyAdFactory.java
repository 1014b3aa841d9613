/*
 * Builds Qy ad controllers by numeric ad type: 1 gives a splash ad, 2 a reward video ad, any other
 * type null. The listener is cast per type, so one of the wrong interface throws
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class QyAdFactory implements AdControllerFactory {

    @Override
    public AdViewController create(String configId, String placementId, int adType, Activity activity, ViewGroup adContainer, String appId, String configJson, AdListener4 listener) {
        if (1 == adType) {
            return new QySplashAd(placementId, configId, activity, adContainer, configJson, (AdListener3) listener);
        } else if (2 == adType) {
            return new QyRewardVideoAd(placementId, configId, activity, configJson, (AdConfig) listener);
        }
        return null;
    }
}
