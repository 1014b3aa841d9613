/*
 * Builds an offer ad controller for an activity, following the same steps as the interstitial
 * loader. load rejects a null activity or missing PrefsManager, then hands off to tryLoadAd.
 * tryLoadAd requires a non-empty token and model type, and passes the listener to
 * ViewHandlerFactory.createOfferHandler only when it is null or a VideoAdListener2. Exceptions are
 * printed and swallowed, leaving the result null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class ActivityAdLoaderFallback implements AdProvider2 {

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
        OfferHandler adViewController = null;
        if (!TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(modelType)
                && (activity != null)) {

            // A direct caller may pass null here, so the shared instance is looked up from the
            // already-checked activity.
            if (prefsManager == null) {
                prefsManager = PrefsManager.getInstance(activity);
            }

            try {

                // Only listeners of the matching type (or none) are accepted
                if ((listener == null)
                        || (listener instanceof VideoAdListener2)) {
                    adViewController = ViewHandlerFactory.createOfferHandler(
                            prefsManager,
                            token,
                            modelType,
                            activity,
                            (VideoAdListener2) listener
                    );
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays null for empty inputs, a listener of another type, or a failed handler creation.
        return adViewController;
    }
}
