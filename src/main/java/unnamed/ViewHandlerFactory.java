/*
 * Builds an ad handler object from an ad id and a slot or layer name, with one static method per
 * handler type. Each method first checks that the id is non-empty. It then reads a per-id string
 * from the SettingsHelper singleton through getAltStringValue and returns null if that string is
 * empty. It then tests the id against the AdConstants prefixes in a fixed order and constructs the
 * class of the first match, passing that string on as api. Ids with prefix G also need a second,
 * non-empty string from getStringValue, and any id that matches none of the tested prefixes yields
 * null, so every caller must handle a null result.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

// Picks the ad implementation by the prefix of the ad id.
public class ViewHandlerFactory {
    /**
     * Returns a SplashAdCallback built around the given banner container, or null when the id is
     * empty, the lookup gives nothing, or no tested prefix matches. Prefixes are tried from A to G
     * and then I, and the first match wins.
     */
    public static SplashAdCallback createBannerHandler(PrefsManager mConfigHelper, String slotName, String adId, Activity activity, ViewGroup banner, AdConfig mAdConfig) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null adId returns here before
        // startsWith could be called on it.
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        SettingsHelper helper = SettingsHelper.getInstance();
        // Both this lookup and the config lookup below are keyed by the pair (slotName, adId), so
        // the same id can resolve to different strings in different slots.
        String api = helper.getAltStringValue(mConfigHelper, slotName, adId);
        // An empty api string stops handler creation for every prefix, even one that would
        // otherwise match.
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        // This value is fetched before the prefix tests, but only the prefix G branch reads it.
        String config = helper.getStringValue(mConfigHelper, slotName, adId);
        if (adId.startsWith(AdConstants.PREFIX_A)) {
            return new SplashAdProvider(adId, slotName, activity, banner, api, mAdConfig);
        }
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new TtSplashAd(adId, slotName, activity, banner, api, mAdConfig);
        }
        if (adId.startsWith(AdConstants.PREFIX_C)) {
            return new BaiduSplashAd(adId, slotName, activity, banner, api, mAdConfig);
        }
        if (adId.startsWith(AdConstants.PREFIX_D)) {
            return new KsSplashAd(adId, slotName, activity, banner, api, mAdConfig);
        }
        if (adId.startsWith(AdConstants.PREFIX_E)) {
            return new OnewaySplashAd(adId, slotName, activity, banner, api, mAdConfig);
        }
        if (adId.startsWith(AdConstants.PREFIX_F)) {
            return new NativeSplashAdView(adId, slotName, activity, banner, api, mAdConfig);
        }
        if (adId.startsWith(AdConstants.PREFIX_G)) {
            // Only prefix G needs both strings. For example, an id with prefix G whose api is
            // non-empty but whose config is "" returns null here instead of building a
            // MintegralSplashAd.
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            return new MintegralSplashAd(adId, slotName, activity, banner, config, api, mAdConfig);
        } else if (adId.startsWith(AdConstants.PREFIX_I)) {
            return new QySplashAd(adId, slotName, activity, banner, api, mAdConfig);
        }
        return null;
    }

    /**
     * Returns a RewardVideoAdController built without a view container; the AdRequestOptions
     * object is passed unchanged to whichever class matches. Unlike the banner method, this one
     * also handles prefix H.
     */
    public static RewardVideoAdController createInterstitialHandler(PrefsManager mConfigHelper, String slotName, String adId, Activity activity, AdRequestOptions options) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        // The singleton is kept in a local variable because the prefix G branch needs it again for
        // the second lookup.
        SettingsHelper helper = SettingsHelper.getInstance();
        String api = helper.getAltStringValue(mConfigHelper, slotName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        if (adId.startsWith(AdConstants.PREFIX_A)) {
            return new AdLoader15(adId, slotName, activity, api, options);
        }
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new TtRewardVideoAd(adId, slotName, activity, api, options);
        }
        if (adId.startsWith(AdConstants.PREFIX_C)) {
            return new BaiduRewardVideoAd(adId, slotName, activity, api, options);
        }
        if (adId.startsWith(AdConstants.PREFIX_D)) {
            return new RewardVideoAdWrapper2(adId, slotName, activity, api, options);
        }
        if (adId.startsWith(AdConstants.PREFIX_E)) {
            return new OnewayRewardVideoAd(adId, slotName, activity, api, options);
        }
        if (adId.startsWith(AdConstants.PREFIX_F)) {
            return new SplashAdHelper(adId, slotName, activity, api, options);
        }
        // The config lookup runs only inside this branch, so ids with other prefixes never trigger
        // it.
        if (adId.startsWith(AdConstants.PREFIX_G)) {
            String config2 = helper.getStringValue(mConfigHelper, slotName, adId);
            if (TextUtils.isEmpty(config2)) {
                return null;
            }
            return new MintegralRewardVideoAd(adId, slotName, activity, config2, api, options);
        }
        // Prefix H is tested after G here, so for an id that begins with both prefixes, the G
        // branch would take it.
        if (adId.startsWith(AdConstants.PREFIX_H)) {
            return new AdMobRewardVideoAd(adId, slotName, activity, api, options);
        }
        if (adId.startsWith(AdConstants.PREFIX_I)) {
            return new QyRewardVideoAd(adId, slotName, activity, api, options);
        }
        // Reached when no prefix matches; no exception is raised, and null is the only sign of
        // failure.
        return null;
    }

    /**
     * Returns an AdLifecycle bound to the close listener. Prefixes D and E are tested before C
     * here, so the order differs from the other methods; the result differs only for an id that
     * begins with more than one prefix.
     */
    public static AdLifecycle createRewardHandler(PrefsManager mConfigHelper, String slotName, String adId, Activity activity, AdCloseListener mAdCloseListener) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, slotName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        if (adId.startsWith(AdConstants.PREFIX_A)) {
            return new SplashAdController2(adId, slotName, activity, api, mAdCloseListener);
        }
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new InteractionExpressAd(adId, slotName, activity, api, mAdCloseListener);
        }
        if (adId.startsWith(AdConstants.PREFIX_D)) {
            return new InterstitialAdController(adId, slotName, activity, api, mAdCloseListener);
        }
        if (adId.startsWith(AdConstants.PREFIX_E)) {
            return new OnewayInterstitialAdapter(adId, slotName, activity, api, mAdCloseListener);
        }
        if (adId.startsWith(AdConstants.PREFIX_C)) {
            return new BaiduInterstitialAdapter(adId, slotName, activity, api, mAdCloseListener);
        }
        if (adId.startsWith(AdConstants.PREFIX_H)) {
            return new InterstitialAdManager(adId, slotName, activity, api, mAdCloseListener);
        }
        // As in the other methods, prefix G is rejected when its second string is empty, and that
        // lookup happens only on this branch.
        if (adId.startsWith(AdConstants.PREFIX_G)) {
            String config2 = SettingsHelper.getInstance().getStringValue(mConfigHelper, slotName, adId);
            if (TextUtils.isEmpty(config2)) {
                return null;
            }
            return new InterstitialAdapter(adId, slotName, activity, config2, api, mAdCloseListener);
        } else if (adId.startsWith(AdConstants.PREFIX_F)) {
            return new FoxAdAdapter(adId, slotName, activity, api, mAdCloseListener);
        } else {
            return null;
        }
    }

    /**
     * Returns a SettingsStore that draws into the given container. Only prefixes A, B, C and F are
     * mapped here.
     */
    public static SettingsStore createNativeHandler(PrefsManager mConfigHelper, String slotName, String adId, Activity activity, ViewGroup container, NativeAdListener mNativeResultHandler) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, slotName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        if (adId.startsWith(AdConstants.PREFIX_A)) {
            return new SplashAd3(adId, slotName, activity, container, api, mNativeResultHandler);
        }
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new ExpressBannerAd(adId, slotName, activity, container, api, mNativeResultHandler);
        }
        if (adId.startsWith(AdConstants.PREFIX_C)) {
            return new BannerAdController(adId, slotName, activity, container, api, mNativeResultHandler);
        }
        if (adId.startsWith(AdConstants.PREFIX_F)) {
            return new StreamerAdView(adId, slotName, activity, container, api, mNativeResultHandler);
        }
        return null;
    }

    /**
     * Returns a DrawVideoAdController. Only prefixes B and D produce a handler, and B is tested
     * first.
     */
    public static DrawVideoAdController createSplashHandler(PrefsManager mConfigHelper, String layerName, String adId, Activity activity, ViewGroup container, VideoAdListener listener) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, layerName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        // The layerName argument plays the same role as slotName in the methods above and is
        // passed both to the lookup and to the constructor.
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new ExpressDrawFeedAd(adId, layerName, activity, container, api, listener);
        }
        if (adId.startsWith(AdConstants.PREFIX_D)) {
            return new DrawAdWrapper(adId, layerName, activity, container, api, listener);
        }
        return null;
    }

    /**
     * Works like createSplashHandler but takes no container, and it tests D before B.
     */
    public static AdResult createOfferHandler(PrefsManager mConfigHelper, String layerName, String adId, Activity activity, VideoAdListener2 keyAdLoadListener) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, layerName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        // With no other branches, every prefix except D and B ends in the final null.
        if (adId.startsWith(AdConstants.PREFIX_D)) {
            return new DrawAdLoader(adId, layerName, activity, api, keyAdLoadListener);
        }
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new ExpressDrawFeedLoader(adId, layerName, activity, api, keyAdLoadListener);
        }
        return null;
    }

    /**
     * Returns an IntValueListener, or null. An id with prefix C passes the api check but still
     * gets null below.
     */
    public static IntValueListener createPopupHandler(PrefsManager mConfigHelper, String layerName, String adId, Activity activity, AdSuccessListener mAdResultHandler) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, layerName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        if (adId.startsWith(AdConstants.PREFIX_A)) {
            return new AdLoader5(adId, layerName, activity, api, mAdResultHandler);
        }
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new ExpressAdView(adId, layerName, activity, api, mAdResultHandler);
        }
        // Both paths out of this outer branch end in null for prefix C, so C behaves here like an
        // unmatched id; only D and F inside the branch build a handler.
        if (!adId.startsWith(AdConstants.PREFIX_C)) {
            if (adId.startsWith(AdConstants.PREFIX_D)) {
                return new SplashAdView2(adId, layerName, activity, api, mAdResultHandler);
            }
            if (adId.startsWith(AdConstants.PREFIX_F)) {
                return new InfoFeedAdLoader(adId, layerName, activity, api, mAdResultHandler);
            }
            return null;
        }
        return null;
    }

    /**
     * This method has the same layout as createPopupHandler but also takes a container. Prefix C
     * again passes the api check and then yields null.
     */
    public static AdCallbackParam createWallHandler(PrefsManager mConfigHelper, String layerName, String adId, Activity activity, ViewGroup container, AdReadyListener baseAdResultHandler) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, layerName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        if (adId.startsWith(AdConstants.PREFIX_A)) {
            return new TimedAdController(adId, layerName, activity, container, api, baseAdResultHandler);
        }
        if (adId.startsWith(AdConstants.PREFIX_B)) {
            return new TtExpressAdLoader(adId, layerName, activity, container, api, baseAdResultHandler);
        }
        // For an id with prefix C this condition is false, and control goes straight to the null
        // return after the block.
        if (!adId.startsWith(AdConstants.PREFIX_C)) {
            if (adId.startsWith(AdConstants.PREFIX_D)) {
                return new FeedAdController(adId, layerName, activity, container, api, baseAdResultHandler);
            }
            if (adId.startsWith(AdConstants.PREFIX_F)) {
                return new TempletInfoFeedAdView(adId, layerName, activity, container, api, baseAdResultHandler);
            }
            return null;
        }
        return null;
    }

    /**
     * Returns a SplashExtraListener only for ids with prefix F; every other id, or an empty api,
     * yields null.
     */
    public static SplashExtraListener createFeedHandler(PrefsManager mConfigHelper, String layerName, String adId, Activity activity, ViewGroup container, AdLoaderListener mExpressAdPresenter) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, layerName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        if (adId.startsWith(AdConstants.PREFIX_F)) {
            return new WallAdLoader(adId, layerName, activity, container, api, mExpressAdPresenter);
        }
        return null;
    }

    /**
     * This method starts directly with the api lookup and has no separate emptiness check on adId
     * before it.
     */
    public static DialogResultHandler createDrawHandler(PrefsManager mConfigHelper, String layerName, String adId, Activity activity, ViewGroup container, PageCallback mAdListener) {
        String api = SettingsHelper.getInstance().getAltStringValue(mConfigHelper, layerName, adId);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        // Prefix F is the only mapping, so any other id returns null once the api string is
        // non-empty.
        if (adId.startsWith(AdConstants.PREFIX_F)) {
            return new DialogAdWrapper(adId, layerName, activity, container, api, mAdListener);
        }
        return null;
    }
}
