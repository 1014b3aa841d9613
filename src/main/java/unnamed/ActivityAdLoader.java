/*
 * Builds an interstitial ad controller for an activity. load rejects a null activity or missing
 * PrefsManager, then hands off to tryLoadAd. tryLoadAd requires a non-empty token and model type,
 * and passes the listener to ViewHandlerFactory.createInterstitialHandler only when it is null or
 * an AdConfig. Any exception from that call is printed and swallowed, so callers only ever see a
 * controller or null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class ActivityAdLoader implements AdProvider2 {

    @Override
    public AdViewController load(String token,
                                 String modelType,
                                 Activity activity,
                                 ViewGroup insertIn,
                                 AdListener4 listener) {
        if (activity == null) return null;
        PrefsManager prefsManager = PrefsManager.getInstance(activity);
        if (prefsManager == null) return null;
        return tryLoadAd(prefsManager, token, modelType, activity, insertIn, listener);
    }

    public AdViewController tryLoadAd(PrefsManager prefsManager,
                                      String token,
                                      String modelType,
                                      Activity activity,
                                      ViewGroup insertIn,
                                      AdListener4 listener) {
        InterstitialHandler adViewController = null;
        if (!TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(modelType)
                && (activity != null)) {

            // tryLoadAd is public and may be called with a null prefsManager; it is then fetched
            // from the activity, which is already known to be non-null here.
            if (prefsManager == null) {
                prefsManager = PrefsManager.getInstance(activity);
            }

            try {

                // Only listeners of the matching type (or none) are accepted
                if ((listener == null)
                        || (listener instanceof AdConfig)) {
                    adViewController = ViewHandlerFactory.createInterstitialHandler(
                            prefsManager,
                            token,
                            modelType,
                            activity,
                            (AdConfig) listener
                    );
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when the token or model type is empty, the listener has another type, or handler
        // creation threw.
        return adViewController;
    }
}
