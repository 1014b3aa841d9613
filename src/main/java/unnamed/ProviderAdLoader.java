/*
 * Picks a provider-specific class by matching the provider type string against prefix constants,
 * then either builds an ad view controller through a factory or fetches an AdInfoBean through a
 * request class. Both chains test prefixes in a fixed order and use the first match, returning
 * null when the type is empty or matches none of them. createHandler additionally reports, for
 * every key in AdConstants.ALL_PROVIDERS, the value the fetched bean holds for that key. One
 * shared instance is reached through getInstance.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class ProviderAdLoader {

    private ProviderAdLoader() {
    }

    /**
     * The instance lives in a nested holder class, so it is built by JVM class initialization the
     * first time this is called.
     */
    public static ProviderAdLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * adInfoBean must be non-null; its name selects the provider, and its tag and position id are
     * passed on as the last two string arguments.
     */
    public AdViewController load(String token, int adCount, Activity activity, ViewGroup webView, AdInfoBean adInfoBean, AdListener4 adListener) {
        return loadAd(
                token,
                adInfoBean.getName(),
                adCount,
                activity,
                webView,
                adInfoBean.getTag(),
                adInfoBean.getPosId(),
                adListener
        );
    }


    /**
     * Returns null both for an empty provider type and for a type that matches none of the nine
     * prefixes, so callers cannot tell these cases apart.
     */
    private AdViewController loadAd(String token, String providerType, int adCount, Activity activity, ViewGroup group, String string, String service, AdListener4 adListener4) {
        AdControllerFactory factory = null;
        if (TextUtils.isEmpty(providerType)) {
            return null;
        }
        // Only the first matching prefix counts; if PREFIX_1 were "a" and PREFIX_2 "ab", the type
        // "abc" would get AdFactory2, so the order of these checks matters.
        if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_1)) {
            factory = new AdFactory2();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_2)) {
            factory = new TtAdFactory();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_3)) {
            factory = new KsAdFactory();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_4)) {
            factory = new OnewayAdFactory();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_5)) {
            factory = new BaiduAdFactory();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_6)) {
            factory = new FoxAdFactory();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_7)) {
            factory = new MintegralAdFactory();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_8)) {
            factory = new AdMobAdFactory();
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_9)) {
            factory = new QyAdFactory();
        }
        // The full provider type, not just its prefix, is handed to the factory.
        if (factory == null) return null;
        return factory.create(token, providerType, adCount, activity, group, string, service, adListener4);
    }


    /**
     * Returns null for an empty type, a type matching none of the fourteen prefixes, or when the
     * chosen request class itself returns null. Prefixes 10 to 14 exist only here, so such a type
     * can yield a bean while loadAd yields no controller.
     */
    public AdInfoBean createHandler(PrefsManager prefsManager, String token, String providerType, String appId) {
        AdInfoBean handler = null;
        if (TextUtils.isEmpty(providerType)) {
            return null;
        }

        // Each branch builds its request object from the same three values and passes appId to its
        // single fetch method; as in loadAd, the first matching prefix wins.
        if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_1)) {
            handler = new AdRequest3(providerType, prefsManager, token).request(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_2)) {
            handler = new AdRequest4(providerType, prefsManager, token).build(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_3)) {
            handler = new NativeAdHandler(providerType, prefsManager, token).load(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_4)) {
            handler = new ConfigLoader(providerType, prefsManager, token).load(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_5)) {
            handler = new AdRequestBuilder(providerType, prefsManager, token).buildAdView(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_6)) {
            handler = new AdRequester(providerType, prefsManager, token).requestAd(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_7)) {
            handler = new DrawAdHandler(providerType, prefsManager, token).load(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_8)) {
            handler = new RequestConfig(providerType, prefsManager, token).fetch(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_9)) {
            handler = new AdRequestHelper(providerType, prefsManager, token).request(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_10)) {
            handler = new AdRequest5(providerType, prefsManager, token).requestAd(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_11)) {
            handler = new AdParamsBuilder(providerType, prefsManager, token).buildRequest(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_12)) {
            handler = new AdRequestHelper2(providerType, prefsManager, token).buildRequest(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_13)) {
            handler = new HttpRequester(providerType, prefsManager, token).request(appId);
        } else if (providerType.startsWith(AdConstants.PROVIDER_PREFIX_14)) {
            handler = new AdRequestBuilder2(providerType, prefsManager, token).buildRequest(appId);
        }

        // Reporting runs only when a bean was obtained, so a failed lookup produces no report
        // calls.
        if (handler != null) {
            loadFromAllSources(prefsManager, token, providerType, handler);
        }
        return handler;
    }

    private void loadFromAllSources(PrefsManager prefsManager, String token, String providerType, AdInfoBean handler) {
        // One report call per entry of ALL_PROVIDERS, pairing each provider key with the bean's
        // value for that key.
        for (String allProvider : AdConstants.ALL_PROVIDERS) {
            TextUtil.report(prefsManager, token, providerType, allProvider, handler.getByKey(allProvider));
        }
    }

    /**
     * Holds the single instance that getInstance returns.
     */
    static class InstanceHolder {
        private static final ProviderAdLoader INSTANCE = new ProviderAdLoader();

        private static ProviderAdLoader getInstance() {
            return INSTANCE;
        }
    }
}
