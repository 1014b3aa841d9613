/*
 * Turns a load request into a reward-ad controller and returns null rather than throwing when
 * input is missing or unusable. load gets the shared PrefsManager for the activity and passes it
 * to createAd, which checks the ids and the listener type before calling ViewHandlerFactory.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdLoader9 implements AdProvider2 {
    
    @Override
    public AdViewController load(String appId, String placementId, Activity activity,
            ViewGroup container, AdListener4 listener) {
        if (activity == null) return null;
        PrefsManager prefs = PrefsManager.getInstance(activity);
        if (prefs == null) return null;
        
        return createAd(prefs, appId, placementId, activity, container, listener);
    }

    public AdViewController createAd(
            PrefsManager prefs,
            String appId, 
            String placementId,
            Activity activity,
            ViewGroup container,
            AdListener4 listener) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        // createAd is public, so a caller other than load may pass null prefs; it is fetched here
        // from the activity in that case.
        if (prefs == null) {
            prefs = PrefsManager.getInstance(activity);
        }
        try {
            // Only close listeners are supported
            if (listener != null && !(listener instanceof AdCloseListener)) {
                return null;
            }
            return ViewHandlerFactory.createRewardHandler(prefs,
                    appId, placementId,
                    activity, (AdCloseListener) listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
