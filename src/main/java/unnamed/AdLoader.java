/*
 * Builds an ad view controller for an activity from an SDK id and a bid response. load gets the
 * PrefsManager for the activity and passes it to loadAdWithProvider, which checks its inputs and
 * asks ViewHandlerFactory for a native handler. Bad input, a listener that is not a
 * NativeListener, and exceptions from the factory all give null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdLoader implements AdProvider2 {
    public AdViewController loadAdWithProvider(PrefsManager adProvider, String sdkId, String bidResponseParam, Activity activity, ViewGroup viewGroup, AdListener4 adListener) {
        if (TextUtils.isEmpty(sdkId) || TextUtils.isEmpty(bidResponseParam) || activity == null) {
            return null;
        }
        // A null provider falls back to the activity's PrefsManager, so direct callers may pass
        // null.
        PrefsManager instance = adProvider == null ? PrefsManager.getInstance(activity) : adProvider;
        try {
            // A null listener still takes the native path, because casting null to NativeListener
            // succeeds.
            if (adListener == null || (adListener instanceof NativeListener)) {
                return ViewHandlerFactory.createNativeHandler(instance, sdkId, bidResponseParam, activity, viewGroup, (NativeListener) adListener);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AdViewController load(String sdkId, String bidResponseParam, Activity activity, ViewGroup viewGroup, AdListener4 adListener) {
        if (activity == null) {
            return null;
        }
        PrefsManager instance = PrefsManager.getInstance(activity);
        // Stopping on a null instance here means loadAdWithProvider never gets null from this
        // caller.
        if (instance == null) {
            return null;
        }
        return loadAdWithProvider(instance, sdkId, bidResponseParam, activity, viewGroup, adListener);
    }
}
