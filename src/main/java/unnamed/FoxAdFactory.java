package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class FoxAdFactory implements AdControllerFactory {

    @Override
    public AdViewController create(String str, String str2, int i, Activity activity, ViewGroup viewGroup, String str3, String str4, AdListener4 listener) {
        AdViewController adViewController = null;
        if (1 == i) {
            adViewController = new NativeSplashAdView(str2, str, activity, viewGroup, str4, (AdListener3) listener);
        } else
        if (2 == i) {
            adViewController = new SplashAdHelper(str2, str, activity, str4, (AdConfig) listener);
        } else
        if (3 == i) {
            adViewController = new FoxAdAdapter(str2, str, activity, str4, (AdCloseListener) listener);
        } else
        if (4 == i) {
            adViewController = new StreamerAdView(str2, str, activity, viewGroup, str4, (AdEventListener) listener);
        } else
        if (5 == i) {
            // type 5 has no controller
        } else
        if (6 == i) {
            return new TempletInfoFeedAdView(str2, str, activity, viewGroup, str4, (AdReadyListener) listener);
        } else
            if (16 == i) {
            adViewController = new InfoFeedAdLoader(str2, str, activity, str4, (AdSuccessListener) listener);
        } else
        if (11 != i) {
            if (9 == i) {
                return new WallAdLoader(str2, str, activity, viewGroup, str4, (AdLoaderListener) listener);
            } else
                if (10 == i) {
                return new PageAdView(str2, str, activity, viewGroup, str4, (PageCallback) listener);
            }
        }
        return adViewController;
    }
}
