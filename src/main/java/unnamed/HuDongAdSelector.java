/*
 * Picks one ad source for a placement from a JSON config and returns a small JSON report with that
 * source's info and position id. loadAd parses the config, stores the parameters through
 * ConfigUtils, splits the source list, and builds an AdInfoBean per source through
 * ProviderAdLoader. One source is resolved directly. With several, pickRandomAd and pickAdByWeight
 * choose by load rate. Each failure calls the listener's onNoAd with a code and returns
 * AdConstants.DEFAULT_RESULT, while buildReportJson returns an empty string when it fails.
 */
package unnamed;

import android.text.TextUtils;

import com.lb.lbsdk.ad.i.LbHuDAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HuDongAdSelector {

    public String loadAd(String placementId, String configJson, PrefsManager preferencesManager, LbHuDAdListener lbHuDAdListener) throws JSONException {
        String sourceInfo;
        JSONObject config = new JSONObject(configJson);
        String sources = config.optString(AdConstants.KEY_SOURCES);
        int mode = config.optInt(AdConstants.KEY_MODE);
        // Missing keys fall back to these defaults: 100 percent, interval 10, two retries and two
        // loads, with -1 for the daily and hourly limits.
        int percent = config.optInt(AdConstants.KEY_PERCENT, 100);
        int interval = config.optInt(AdConstants.KEY_INTERVAL, 10);
        int delay = config.optInt(AdConstants.KEY_DELAY);
        int retryCount = config.optInt(AdConstants.KEY_RETRY_COUNT, 2);
        int dailyLimit = config.optInt(AdConstants.KEY_DAILY_LIMIT, -1);
        int hourlyLimit = config.optInt(AdConstants.KEY_HOURLY_LIMIT, -1);
        int loadCount = config.optInt(AdConstants.KEY_LOAD_COUNT, 2);
        if (!TextUtils.isEmpty(sources)) {
            sources = ConfigUtils.stripQuotes(sources);
        }
        // Parameters are saved before the empty-sources check, so they are stored even when no ad
        // can be chosen.
        ConfigUtils.loadValues(preferencesManager, placementId, new AdParams(sources, percent, interval, delay, mode, dailyLimit, hourlyLimit, loadCount, retryCount));
        if (TextUtils.isEmpty(sources)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100001);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        AdSlotSplitter splitter = AdSlotSplitter.getInstance();
        ProviderAdLoader loader = ProviderAdLoader.getInstance();
        String[] splitTokens = splitter.splitTokens(sources);
        int length = splitTokens.length;
        // A single source skips weighted selection, but its load rate must still be positive (see
        // resolveAdValue).
        if (length == 1) {
            String source = splitTokens[0];
            if (TextUtils.isEmpty(source)) {
                return AdConstants.DEFAULT_RESULT;
            }
            String singlePosId = resolveAdValue(source, config, placementId, preferencesManager);
            if (TextUtils.isEmpty(singlePosId)) {
                if (lbHuDAdListener != null) {
                    lbHuDAdListener.onNoAd(1500300);
                }
                return AdConstants.DEFAULT_RESULT;
            }
            return buildReportJson(source, TextUtil.joinTwo(preferencesManager, source), singlePosId, lbHuDAdListener);
        }
        // Keyed by token, so a token listed twice maps to one bean, and collectAds then adds that
        // bean twice, doubling its weight.
        Map<String, AdInfoBean> handlers = new HashMap<>(length);
        for (String token : splitTokens) {
            String tokenConfig = config.optString(token);
            if (!TextUtils.isEmpty(tokenConfig)) {
                // Tokens with no config entry of their own, or for which the loader returns null,
                // get no handler and drop out of the draw.
                AdInfoBean handler = loader.createHandler(preferencesManager, placementId, token, tokenConfig);
                if (handler != null) {
                    handler.setName(token);
                    handlers.put(token, handler);
                }
            }
        }
        if (ArrayUtils.isEmpty(splitTokens)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100005);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        // Rebuilds the list in the order of the split tokens, which fixes the order of the
        // cumulative ranges used by the weighted pick.
        List<AdInfoBean> ads = collectAds(handlers, splitTokens);
        if (CollectionUtils.isCollectionEmpty(ads)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100005);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        AdInfoBean picked = pickRandomAd(ads);
        if (picked == null) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100005);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        if (picked.getIndex() == -1) {
            ads.indexOf(picked);
        }
        // The chosen bean still needs a non-empty position id; without one the result is a no-ad
        // code rather than a report.
        String posId = picked.getPosId();
        if (TextUtils.isEmpty(posId)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100900);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        String name = picked.getName();
        if (!TextUtils.isEmpty(name)) {
            // The source info comes from TextUtil.joinTwo on the chosen name; a bean without a
            // name reports empty info.
            sourceInfo = TextUtil.joinTwo(preferencesManager, name);
        } else {
            sourceInfo = "";
        }
        return buildReportJson(name, sourceInfo, posId, lbHuDAdListener);
    }

    /**
     * The report holds only the source-info and position-id keys; the source argument is not
     * written into it.
     */
    private String buildReportJson(String source, String sourceInfo, String posId, LbHuDAdListener lbHuDAdListener) {
        try {
            JSONObject report = new JSONObject();
            report.put(AdConstants.KEY_SOURCE_INFO, sourceInfo);
            report.put(AdConstants.KEY_POS_ID, posId);
            return report.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(1500301);
            }
            return "";
        }
    }

    /**
     * Sums the load rates of the non-null beans. A zero total means no bean can win, so null is
     * returned before Random.nextInt, which would reject a bound of zero.
     */
    private AdInfoBean pickRandomAd(List<AdInfoBean> list) {
        int total = 0;
        for (AdInfoBean bean : list) {
            if (bean != null) {
                total += bean.getLoadRate();
            }
        }
        if (total == 0) {
            return null;
        }
        return pickAdByWeight(list, new Random().nextInt(total));
    }

    // Weighted pick: returns the first bean whose cumulative load rate exceeds randomValue.
    private AdInfoBean pickAdByWeight(List<AdInfoBean> list, int randomValue) {
        // Example with rates 30, 0 and 70 (total 100) and a draw of 45: the cumulative sums are
        // 30, 30 and 100, and 45 < 100 first holds at index 2. A zero-rate bean never wins,
        // because its sum equals the one before it and the test is strict.
        int cumulative = 0;
        for (int i = 0; i < list.size(); i++) {
            AdInfoBean bean = list.get(i);
            if (bean == null) {
                continue;
            } else {
                cumulative += bean.getLoadRate();
                if (randomValue < cumulative) {
                    // Records the winner's position in the list on the shared bean.
                    bean.setIndex(i);
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Creates a handler the same way as the multi-source path and returns its position id. It
     * returns an empty string if the token has no config, no handler is made, or its load rate is
     * zero or negative.
     */
    private String resolveAdValue(String token, JSONObject config, String placementId, PrefsManager preferencesManager) {
        ProviderAdLoader loader = ProviderAdLoader.getInstance();
        String tokenConfig = config.optString(token);
        if (TextUtils.isEmpty(tokenConfig)) {
            return "";
        }
        AdInfoBean handler = loader.createHandler(preferencesManager, placementId, token, tokenConfig);
        return handler == null ? "" : handler.getLoadRate() <= 0 ? "" : handler.getPosId();
    }

    private List<AdInfoBean> collectAds(Map<String, AdInfoBean> handlers, String[] splitTokens) {
        List<AdInfoBean> ads = new ArrayList<>(splitTokens.length);
        for (String token : splitTokens) {
            // Tokens that got no handler in loadAd are skipped here.
            if (handlers.containsKey(token)) {
                AdInfoBean adInfoBean = handlers.get(token);
                if (adInfoBean != null) {
                    adInfoBean.setName(token);
                    ads.add(adInfoBean);
                }
            }
        }
        return ads;
    }
}
