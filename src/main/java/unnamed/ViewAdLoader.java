/*
 * Creates banner ad controllers: load fetches the default PrefsManager for the activity and
 * delegates to loadAd, which validates the arguments, narrows the listener and asks
 * ViewHandlerFactory for a banner handler.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class ViewAdLoader implements ViewAdProvider {
  public AdViewController loadAd(final PrefsManager config,
      final String appId, final String adUnitId, final Activity activity,
      final ViewGroup container, final AdLoadListener listener) {

    // Missing ids or activity give null before any configuration is looked up.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)
        || activity == null) {
      return null;
    }
    // A null config falls back to the activity's shared PrefsManager.
    PrefsManager c = (null == config) ? PrefsManager
        .getInstance(activity) : config;

    AdViewHandler localAd = null;

    try {
      ViewAdListener adListener = null;
      // A null listener is allowed, but a listener of any other type than ViewAdListener makes the
      // call return null.
      if (listener != null) {
        if (listener instanceof ViewAdListener) {
          adListener = (ViewAdListener) listener;
        } else {
          return null;
        }
      }

      localAd = ViewHandlerFactory.createBannerHandler(
          c, appId, adUnitId, activity, container,
          adListener);
    } catch (Exception ex) {
      // A factory exception is printed and null is returned.
      ex.printStackTrace();
    }

    return localAd;
  }

  @Override
  public AdViewController load(final String appId,
      final String placementId, final Activity activity,
      final ViewGroup container, final AdLoadListener listener) {
    if (null == activity) {
      return null;
    }
    PrefsManager defaultConfig = PrefsManager
        .getInstance(activity);
    if (null == defaultConfig) {
      return null;
    }
    return loadAd(defaultConfig, appId, placementId, activity,
        container, listener);
  }
}
