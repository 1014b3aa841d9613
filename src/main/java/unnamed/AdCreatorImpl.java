/*
 * Builds draw ad controllers. load resolves the shared PrefsManager from the activity and
 * delegates to createAd, which checks its inputs and hands off to
 * ViewHandlerFactory.createDrawHandler. Every rejected input or caught exception yields null
 * instead of an error.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdCreatorImpl
        implements AdProvider2 {

  public AdViewController createAd(
          PrefsManager preferencesHelper,
          String placementId,
          String callbackMethodName,
          Activity activity,
          ViewGroup adContainer,
          AdListener4 adListener) {
    // Both ids must be non-empty and the activity present, since the activity is also needed below
    // to fetch preferences.
    if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(callbackMethodName) || activity == null) {
      return null;
    }

    if (preferencesHelper == null) {
      preferencesHelper = PrefsManager.getInstance(activity);
    }

    try {
      // A null listener passes through as a null PageCallback; any other type that is not a
      // PageCallback is rejected before the cast.
      if (adListener != null && !(adListener instanceof PageCallback)) {
        return null;
      }
      return ViewHandlerFactory.createDrawHandler(preferencesHelper, placementId, callbackMethodName, activity,
              adContainer, (PageCallback) adListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public AdViewController load(
          String placementId,
          String callbackMethodName,
          Activity activity,
          ViewGroup adContainer,
          AdListener4 adListener) {
    if (activity == null) {
      return null;
    }
    PrefsManager preferencesHelper = PrefsManager.getInstance(activity);
    if (preferencesHelper == null) {
      return null;
    }
    return createAd(preferencesHelper, placementId, callbackMethodName, activity,
            adContainer, adListener);
  }
}
