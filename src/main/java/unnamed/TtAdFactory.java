/*
 * Maps a numeric ad type to a Tt ad controller and casts the shared AdListener4 to the listener
 * interface that controller expects. Types 1, 2, 3, 4, 6, 7, 8 and 16 are handled, so 5 also falls
 * through to null. A listener of the wrong interface throws ClassCastException when the controller
 * is built.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class TtAdFactory implements AdControllerFactory {


    /**
     * 根据广告类型创建对应的广告加载器，未知类型返回 null
     */
    @Override
    public AdViewController create(String configId, String placementId, int adType, Activity activity, ViewGroup adContainer, String appId, String configJson, AdListener4 listener) {
        // Only types 1, 4, 6 and 7 pass adContainer on; types 2, 3, 8 and 16 are built without it.
        if (1 == adType) {
            return new TtSplashAd(placementId, configId, activity, adContainer, configJson, (AdListener3) listener);
        } else if (2 == adType) {
            return new TtRewardVideoAd(placementId, configId, activity, configJson, (AdConfig) listener);
        } else if (3 == adType) {
            return new InteractionExpressAd(placementId, configId, activity, configJson, (AdCloseListener) listener);
        } else if (4 == adType) {
            return new ExpressBannerAd(placementId, configId, activity, adContainer, configJson, (BannerListener) listener);
        } else if (6 == adType) {
            return new TtExpressAdLoader(placementId, configId, activity, adContainer, configJson, (AdReadyListener) listener);
        } else if (16 == adType) {
            return new ExpressAdView(placementId, configId, activity, configJson, (AdSuccessListener) listener);
        } else if (7 == adType) {
            return new ExpressDrawFeedAd(placementId, configId, activity, adContainer, configJson, (VideoAdListener) listener);
        } else if (8 == adType) {
            return new ExpressDrawFeedLoader(placementId, configId, activity, configJson, (VideoAdListener2) listener);
        }

        return null;
    }
}
