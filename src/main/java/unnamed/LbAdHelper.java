/*
 * Turns an ad configuration response into a loaded slot, or replays the last cached configuration
 * for the placement. parseAdResponse and parseRemote check the success flag and report a failure's
 * code to the listener and AdTypeRouter. Otherwise they cache the data body and hand it to
 * SlotAdLoader, while loadCached and loadRemote start from that cached body instead. The pairs
 * differ only in whether SlotAdLoader.load or SlotAdLoader.loadCached runs. A per-placement
 * boolean records whether the last body handed to a loader was empty.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lb.lbsdk.ad.i.LbAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理广告配置的解析与加载。
 */
public class LbAdHelper {

    private Activity activity;
    private String placementId;
    private int adType;
    private ViewGroup container;
    private LbAdListener listener;
    private AdListener4 slotInfo;
    private PrefsManager configProvider;
    private SettingsHelper cache;
    private boolean preload;
    private boolean showOnLoad;

    public LbAdHelper(Activity activity, String placementId, int adType,
                          ViewGroup container, LbAdListener listener,
                          AdListener4 slotInfo, boolean preload,
                          boolean showOnLoad) {
        this.activity = activity;
        this.placementId = placementId;
        this.adType = adType;
        this.container = container;
        this.listener = listener;
        this.configProvider = PrefsManager.getInstance(activity);
        this.cache = SettingsHelper.getInstance();
        this.slotInfo = slotInfo;
        this.preload = preload;
        this.showOnLoad = showOnLoad;
    }

    /**
     * The data body is cached before it is shown, even when it is empty, so a later loadCached
     * reuses exactly what this call received.
     */
    public AdViewController parseAdResponse(String responseJson) {
        try {
            JSONObject json = new JSONObject(responseJson);
            boolean success = json.optBoolean(AdConstants.KEY_SUCCESS);
            int code = json.optInt(AdConstants.KEY_CODE, 0);
            if (!success) {
                if (listener != null) {
                    listener.onNoAd(code);
                }
                // A failed response sends its code to both the listener and
                // AdTypeRouter.dispatchShow, and no loader is built.
                AdTypeRouter.dispatchShow(activity, placementId, code);
                return null;
            }
            String body = json.optString(AdConstants.KEY_DATA);
            cache.putEncoded(configProvider, placementId, body);
            return showCached(body);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAd(100009);
            }
        }
        return null;
    }

    /**
     * Returns nothing; an empty cached body or any exception while loading is reported with
     * 100000.
     */
    public void loadCached() {
        String json = cache.getEncoded(configProvider, placementId);
        if (TextUtils.isEmpty(json)) {
            if (listener != null) {
                listener.onNoAd(100000);
            }
            return;
        }
        try {
            showCached(json);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAd(100000);
            }
        }
    }

    /**
     * An empty body sets the placement's flag to true and reports 100001. A non-empty one clears
     * the flag and builds a loader from the constructor's adType, preload and showOnLoad.
     */
    private AdViewController showCached(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            cache.putBoolean(configProvider, placementId, true);
            if (listener != null) {
                listener.onNoAd(100001);
            }
            return null;
        }
        cache.putBoolean(configProvider, placementId, false);
        return new SlotAdLoader(adType, preload, showOnLoad)
                .load(placementId, json, configProvider, activity, container,
                        slotInfo);
    }

    /**
     * Behaves like parseAdResponse, except that empty input is reported as 100003 before parsing
     * and the body goes through fetchRemote.
     */
    public AdViewController parseRemote(String json) {
        if (TextUtils.isEmpty(json)) {
            if (listener != null) {
                listener.onNoAd(100003);
            }
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            boolean success = obj.optBoolean(AdConstants.KEY_SUCCESS);
            int code = obj.optInt(AdConstants.KEY_CODE, 0);
            if (!success) {
                if (listener != null) {
                    listener.onNoAd(code);
                }
                AdTypeRouter.dispatchShow(activity, placementId, code);
                return null;
            }
            String body = obj.optString(AdConstants.KEY_DATA);
            cache.putEncoded(configProvider, placementId, body);
            return fetchRemote(body);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAd(100009);
            }
        }
        return null;
    }

    /**
     * Mirrors loadCached but routes the cached body through fetchRemote, with the same 100000
     * reports.
     */
    public void loadRemote() {
        String json = cache.getEncoded(configProvider, placementId);
        if (TextUtils.isEmpty(json)) {
            if (listener != null) {
                listener.onNoAd(100000);
            }
            return;
        }
        try {
            fetchRemote(json);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAd(100000);
            }
        }
    }

    /**
     * Runs the same emptiness checks and flag updates as showCached, but calls
     * SlotAdLoader.loadCached instead of load.
     */
    private AdViewController fetchRemote(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            cache.putBoolean(configProvider, placementId, true);
            if (listener != null) {
                listener.onNoAd(100001);
            }
            return null;
        }
        cache.putBoolean(configProvider, placementId, false);
        return new SlotAdLoader(adType, preload, showOnLoad)
                .loadCached(placementId, json, configProvider, activity,
                        container, slotInfo);
    }

    /**
     * Returns CacheMonitor's count only when that value appears in AdErrorCode.VALID_CODES,
     * otherwise -1.
     */
    public int getVersionCode() {
        CacheMonitor monitor = new CacheMonitor(activity);
        int count = monitor.getCount();
        int[] codes = AdErrorCode.VALID_CODES;
        if (ArrayUtils.containsInt(count, codes)) {
            return count;
        }
        return -1;
    }
}
