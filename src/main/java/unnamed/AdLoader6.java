/*
 * Creates a native ad view controller. load looks up the shared PrefsManager for the activity and
 * hands off to loadWithPrefs. loadWithPrefs checks the inputs and the listener type before calling
 * ViewHandlerFactory.createNativeHandler, and returns null on any rejection or failure.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdLoader6 implements AdProvider2 {

    public AdViewController loadWithPrefs(PrefsManager prefs,
            String placementId, String uid, Activity activity,
            ViewGroup container, AdListener4 listener) {
        // An empty placement id or uid, or a missing activity, returns null before any preferences
        // are used.
        boolean valid = !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(uid) && activity != null;
        if (!valid) {
            return null;
        }

        PrefsManager prefDsp = prefs;
        // A null prefs falls back to the activity's instance; load always passes a non-null one.
        if (prefDsp == null) {
            prefDsp = PrefsManager.getInstance(activity);
        }

        try {
            // The listener may be null, but one that is not an AdReadyListener returns null rather
            // than failing the cast below.
            if (listener != null && !(listener instanceof AdReadyListener)) {
                return null;
            }
            return ViewHandlerFactory.createNativeHandler(prefDsp, placementId, uid, activity, container,
                    (AdReadyListener) listener);
        } catch (Exception e) {
            // A factory failure is printed and ends as null, the same result as invalid input.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdViewController load(String placementId, String uid, Activity activity,
            ViewGroup container, AdListener4 listener) {
        if (activity == null) return null;
        PrefsManager prefs = PrefsManager.getInstance(activity);
        if (prefs == null) {
            return null;
        }
        return loadWithPrefs(prefs, placementId, uid, activity, container, listener);
    }
}
