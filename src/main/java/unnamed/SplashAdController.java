/*
 * Builds and runs a splash ad for one placement and ad type. createAd reads the ad data through
 * ParamSigner2 and hands it to the loader picked by adType. onAdClosed2 uses createAd to make a
 * fresh ad, then shows or dismisses it depending on enabled. Any failure there goes to the
 * AdListener4 as error 100001.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class SplashAdController extends BaseAdRequest implements AdViewController, AdStateListener {

    private ViewGroup container;
    private AdListener4 adListener;
    private AdStateListener callback;

    @Override
    public void showWithAnimation(boolean animation) {
        this.animated = animation;
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * placement is kept as url and appSecret as adId; both feed the data lookup in createAd.
     */
    public SplashAdController(String placement, String appSecret, int type,
                              Activity activity, ViewGroup container, AdListener4 adListener, boolean enabled) {
        this.url = placement;
        this.adId = appSecret;
        this.adType = type;
        this.activity = activity;
        this.container = container;
        this.adListener = adListener;
        this.enabled = enabled;
    }

    @Override
    public String getPlacement() {
        // Returns the fixed splash constant, not the placement passed to the constructor.
        return AdConstants.SPLASH_PLACEMENT;
    }

    @Override
    public void setListener2(AdStateListener listener) {
        this.callback = listener;
    }

    @Override
    public void onAdClosed2() {
        try {
            AdViewController controller = createAd();
            if (controller == null) {
                // A null controller comes from an empty url, empty looked-up data or an unmapped
                // adType.
                AdCallbackDispatcher.dispatchError(adListener, 100001, AdErrorCode.LOAD_FAILED);
                return;
            }
            // When enabled, the new controller is shown instead of dismissed.
            if (enabled) {
                controller.show();
                return;
            }
            controller.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            AdCallbackDispatcher.dispatchError(adListener, 100001, AdErrorCode.LOAD_FAILED);
        }
    }

    public AdViewController createAd() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ConfigLookup params = new ParamSigner2(activity);
        // enabled picks a single-value lookup or one over AdConstants.LOOKUP_KEYS, so setEnabled
        // changes both the lookup and the show-or-dismiss choice in onAdClosed2.
        String data = enabled
                ? params.lookupValue(url, adId)
                : params.lookupValues(url, adId, AdConstants.LOOKUP_KEYS);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Pick the loader that matches the ad type
        AdProvider2 creator = null;
        if (adType == 1) {
            creator = new AdLoader7();
        } else if (adType == 2) {
            creator = new ActivityAdLoader();
        } else if (adType == 3) {
            creator = new AdLoader9();
        } else if (adType == 4) {
            creator = new AdLoader();
        } else if (adType == 7) {
            creator = new AdLoader12();
        } else if (adType == 8) {
            creator = new ActivityAdLoaderFallback();
        } else if (adType == 9) {
            creator = new PopupLoader();
        } else if (adType == 10) {
            creator = new AdCreatorImpl();
        } else if (adType == 16) {
            creator = new SplashAdLoader2();
        } else if (adType == 6) {
            creator = new AdLoader6();
        }
        // Types 5, 11 to 15 and any other unlisted value leave creator null, so createAd returns
        // null; for example, adType 5 reaches onAdClosed2's listener as error 100001.
        if (creator != null) {
            return creator.load(url, data, activity, container, adListener);
        }
        return null;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void show() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void markUnloaded() {
    }

    @Override
    public void dismiss() {
    }

}
