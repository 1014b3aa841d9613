/*
 * Builds a splash ad controller after checking its inputs, returning null rather than throwing
 * when an argument is missing, the listener has the wrong type, or creation fails. load gets the
 * preferences instance from the activity, then hands everything to createAd, which does the checks
 * and calls the factory.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdLoader12 implements AdProvider2 {

    public AdViewController createAd(PrefsManager adAppSource, String placementId, String adUnitId, Activity activity, ViewGroup container, BaseListener listener) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        // Callers may pass null here to use the activity's shared instance; load always passes a
        // non-null one.
        PrefsManager prefsManager = adAppSource == null ? PrefsManager.getInstance(activity) : adAppSource;
        try {
            // A null listener is accepted and passed on as null, while any other non-video
            // listener type yields null.
            if (listener == null || (listener instanceof VideoAdListener)) {
                return ViewHandlerFactory.createSplashHandler(prefsManager, placementId, adUnitId, activity, container, (VideoAdListener) listener);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AdViewController load(String placementId, String adUnitId, Activity activity, ViewGroup container, BaseListener listener) {
        if (activity == null) {
            return null;
        }
        PrefsManager prefsManager = PrefsManager.getInstance(activity);
        if (prefsManager == null) {
            return null;
        }
        return createAd(prefsManager, placementId, adUnitId, activity, container, listener);
    }
}
