/*
 * Turns a numeric ad type code into a concrete ad controller, passing on the position id, app key,
 * activity, theme and, for some types, the container. The single listener is cast to the subtype
 * each controller expects, so a listener that does not match the code makes the cast throw
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/** 广告工厂 */
public class KsAdFactory implements AdControllerFactory {

    @Override
    public AdViewController create(
            String appKey,
            String posId,
            int adApi,
            Activity activity,
            ViewGroup container,
            String size,
            String theme,
            AdListener4 listener) {
        AdViewController controller = null;
        // Codes 1, 2 and 3 go through the local variable, while the others return directly; the
        // result is the same either way.
        if (1 == adApi) {
            // The constructors take posId before appKey, the reverse of this method's parameter
            // order.
            controller =
                    new KsSplashAd(
                            posId,
                            appKey,
                            activity,
                            container,
                            theme,
                            (AdListener3) listener);
        } else if (2 == adApi) {
            controller =
                    new NativeAdController(
                            posId, appKey, activity, theme, (AdConfig) listener);
        } else if (3 == adApi) {
            controller =
                    new InterstitialAdController(
                            posId, appKey, activity, theme, (AdCloseListener) listener);
        } else if (5 == adApi) {
            // Code 5, and any code not listed such as 4, yields null, so callers must check for
            // null.
            return null;
        } else if (6 == adApi) {
            return new FeedAdController(
                    posId, appKey, activity, container, theme, (AdReadyListener) listener);
        } else if (16 == adApi) {
            return new RewardAdController(
                    posId, appKey, activity, theme, (AdSuccessListener) listener);
        } else if (7 == adApi) {
            return new DrawAdWrapper(
                    posId,
                    appKey,
                    activity,
                    container,
                    theme,
                    (VideoAdListener) listener);
        } else if (8 == adApi) {
            return new DrawAdLoader(
                    posId,
                    appKey,
                    activity,
                    theme,
                    (VideoAdListener2) listener);
        }
        return controller;
    }
}
