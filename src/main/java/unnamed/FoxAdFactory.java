/*
 * Builds an ad controller for the numeric adApi. It passes the position id, app key, activity and
 * theme to the chosen class, adds the container only for types 1, 4, 6, 9 and 10, and casts the
 * shared listener to the interface that class takes.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class FoxAdFactory implements AdControllerFactory {

    @Override
    public AdViewController create(String appKey, String posId, int adApi, Activity activity, ViewGroup container, String size, String theme, AdListener4 listener) {
        AdViewController adViewController = null;
        // Each branch casts listener to its own type, so a listener that does not implement it
        // throws ClassCastException here rather than returning null.
        if (1 == adApi) {
            adViewController = new NativeSplashAdView(posId, appKey, activity, container, theme, (AdListener3) listener);
        } else
        if (2 == adApi) {
            adViewController = new SplashAdHelper(posId, appKey, activity, theme, (AdConfig) listener);
        } else
        if (3 == adApi) {
            adViewController = new FoxAdAdapter(posId, appKey, activity, theme, (AdCloseListener) listener);
        } else
        if (4 == adApi) {
            adViewController = new StreamerAdView(posId, appKey, activity, container, theme, (AdEventListener) listener);
        } else
        if (5 == adApi) {
            // type 5 has no controller
        } else
        if (6 == adApi) {
            return new TempletInfoFeedAdView(posId, appKey, activity, container, theme, (AdReadyListener) listener);
        } else
            if (16 == adApi) {
            adViewController = new InfoFeedAdLoader(posId, appKey, activity, theme, (AdSuccessListener) listener);
        } else
        if (11 != adApi) {
            if (9 == adApi) {
                return new WallAdLoader(posId, appKey, activity, container, theme, (AdLoaderListener) listener);
            } else
                if (10 == adApi) {
                return new PageAdView(posId, appKey, activity, container, theme, (PageCallback) listener);
            }
        }
        // Types 5 and 11, and any unmatched number, leave this null, so callers must handle a null
        // controller.
        return adViewController;
    }
}
