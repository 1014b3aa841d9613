/*
 * Maps a numeric ad type to a controller: 2 gives an AdMobRewardVideoAd, 3 gives an
 * InterstitialAdManager, and any other value, including 1, gives null.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class AdMobAdFactory implements AdControllerFactory {
	@Override
	public  AdViewController create(String codeId, String appId, int adType,
										Activity activity, ViewGroup containerView,String callbackUrl, String placementKey, AdListener4 adListener) {
		AdViewController view = null;
		if(1 == adType) {
		}else if(2 == adType) {
			// For type 2 the listener must also implement AdConfig, or the cast throws
			// ClassCastException.
			view = new AdMobRewardVideoAd(appId, codeId, activity, placementKey, (AdConfig)adListener);
		}else if(3 == adType) {
			view = new InterstitialAdManager(appId, codeId, activity, placementKey, (AdCloseListener)adListener);
		}
		return view;
	}
}
