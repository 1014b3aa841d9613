/*
 * Maps a numeric position to a Baidu ad controller: 1 splash, 2 reward video, 3 interstitial, 4
 * banner, and any other value returns null. The listener is cast to the type each controller
 * expects, so a listener of the wrong type throws ClassCastException at creation.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class BaiduAdFactory implements AdControllerFactory {
    @Override
    public AdViewController create(String name, String type, int position, Activity activity, ViewGroup container, String placement, String appKey, AdListener4 listener) {
        //开屏广告
        if (1 == position) {
            return new BaiduSplashAd(type, name, activity, container, appKey, (AdListener3) listener);
        }
        //视频广告
        else if (2 == position) {
            return new BaiduRewardVideoAd(type, name, activity, appKey, (AdConfig) listener);
        }
        //插屏(插播)广告
        else if (3 == position) {
            return new BaiduInterstitialAdapter(type, name, activity, appKey, (AdCloseListener) listener);
        }
        //底部标准
        else if (4 == position) {
            return new BannerAdController(type, name, activity, container, appKey, (AdPlacement) listener);
        }
        return null;
    }
}
