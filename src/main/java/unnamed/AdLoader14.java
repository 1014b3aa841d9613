/*
 * Resolves a configuration ID for a placement key and scene, then hands the actual load to a
 * provider chosen by the numeric ad type and returns that provider's controller. load is the
 * tokenless entry point and simply delegates to loadWithToken with useToken false. Null comes back
 * when the placement key is empty, when the lookup yields an empty ID, or when the type matches no
 * provider.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdLoader14 {

  public static AdViewController load(String placementKey, int type,
                                             String sceneKey, Activity activity,
                                             ViewGroup container,
                                             AdListener4 listener) {
    return loadWithToken(placementKey, type, sceneKey, activity, container,
        listener, false);
  }

  public static AdViewController loadWithToken(String placementKey, int type,
                                               String sceneKey,
                                               Activity activity,
                                               ViewGroup container,
                                               AdListener4 listener,
                                               boolean useToken) {
    // An empty placement key stops here, before ParamSigner2 is even created.
    if (TextUtils.isEmpty(placementKey)) return null;

    ConfigLookup configLookup = new ParamSigner2(activity);
    // With useToken the lookup also takes AdConstants.CONFIG_KEYS through lookupValues; otherwise
    // the single-value lookupValue is used.
    String configId = useToken
        ? configLookup.lookupValues(placementKey, sceneKey, AdConstants.CONFIG_KEYS)
        : configLookup.lookupValue(placementKey, sceneKey);
    if (TextUtils.isEmpty(configId)) return null;

    // Pick the provider implementation for the requested ad type
    AdProvider2 provider = null;
    // Only types 1 to 4, 6 to 10 and 16 are mapped; type 5 or 11, for example, leaves provider
    // null so the method returns null.
    if (type == 1) {
      provider = new AdLoader7();
    } else if (type == 2) {
      provider = new ActivityAdLoader();
    } else if (type == 3) {
      provider = new AdLoader9();
    } else if (type == 4) {
      provider = new AdLoader();
    } else if (type == 7) {
      provider = new AdLoader12();
    } else if (type == 8) {
      provider = new ActivityAdLoaderFallback();
    } else if (type == 9) {
      provider = new PopupLoader();
    } else if (type == 10) {
      provider = new AdCreatorImpl();
    } else if (type == 16) {
      provider = new SplashAdLoader2();
    } else if (type == 6) {
      provider = new AdLoader6();
    }

    if (provider == null) return null;
    // The provider receives the resolved configId alongside the placement key, while sceneKey is
    // used only for the lookup.
    return provider.load(placementKey, configId, activity, container, listener);
  }

}
