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

/**
 * Picks one ad position from a JSON slot config and returns it as a small JSON report, or
 * AdConstants.DEFAULT_RESULT when none can be chosen.
 */
public class HuDongAdSelector {

    /**
     * A malformed str2 throws JSONException to the caller. Defaults: percent 100, interval 10,
     * delay 0, retry 2, load count 2, daily and hourly limits -1.
     */
    public String loadAd(String str, String str2, PrefsManager preferencesManager, LbHuDAdListener lbHuDAdListener) throws JSONException {
        String str3;
        JSONObject jSONObject = new JSONObject(str2);
        String optString = jSONObject.optString(AdConstants.KEY_SOURCES);
        int optInt = jSONObject.optInt(AdConstants.KEY_MODE);
        int optInt2 = jSONObject.optInt(AdConstants.KEY_PERCENT, 100);
        int optInt3 = jSONObject.optInt(AdConstants.KEY_INTERVAL, 10);
        int optInt4 = jSONObject.optInt(AdConstants.KEY_DELAY);
        int optInt5 = jSONObject.optInt(AdConstants.KEY_RETRY_COUNT, 2);
        int optInt6 = jSONObject.optInt(AdConstants.KEY_DAILY_LIMIT, -1);
        int optInt7 = jSONObject.optInt(AdConstants.KEY_HOURLY_LIMIT, -1);
        int optInt8 = jSONObject.optInt(AdConstants.KEY_LOAD_COUNT, 2);
        if (!TextUtils.isEmpty(optString)) {
            optString = ConfigUtils.stripQuotes(optString);
        }
        // The parameters are stored before the empty-sources check, so they are saved even when no
        // ad is served.
        ConfigUtils.loadValues(preferencesManager, str, new AdParams(optString, optInt2, optInt3, optInt4, optInt, optInt6, optInt7, optInt8, optInt5));
        if (TextUtils.isEmpty(optString)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100001);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        AdSlotSplitter splitter = AdSlotSplitter.getInstance();
        ProviderAdLoader loader = ProviderAdLoader.getInstance();
        String[] splitTokens = splitter.splitTokens(optString);
        int length = splitTokens.length;
        // A single source skips weighting and is used only if its handler has a positive load
        // rate.
        if (length == 1) {
            String str4 = splitTokens[0];
            if (TextUtils.isEmpty(str4)) {
                return AdConstants.DEFAULT_RESULT;
            }
            String resolveAdValue = resolveAdValue(str4, jSONObject, str, preferencesManager);
            if (TextUtils.isEmpty(resolveAdValue)) {
                if (lbHuDAdListener != null) {
                    lbHuDAdListener.onNoAd(1500300);
                }
                return AdConstants.DEFAULT_RESULT;
            }
            return buildReportJson(str4, TextUtil.joinTwo(preferencesManager, str4), resolveAdValue, lbHuDAdListener);
        }
        // Each token's config is read from the top-level key of the same name. Tokens with no
        // config or no handler are dropped.
        Map<String, AdInfoBean> hashMap = new HashMap<>(length);
        for (String str5 : splitTokens) {
            String optString2 = jSONObject.optString(str5);
            if (!TextUtils.isEmpty(optString2)) {
                AdInfoBean createHandler = loader.createHandler(preferencesManager, str, str5, optString2);
                if (createHandler != null) {
                    createHandler.setName(str5);
                    if (createHandler != null) {
                        hashMap.put(str5, createHandler);
                    }
                }
            }
        }
        if (ArrayUtils.isEmpty(splitTokens)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100005);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        // The list follows token order, so the weighted pick follows the sources string. A
        // repeated token is added twice and so gets double weight.
        List<AdInfoBean> arrayList = collectAds(hashMap, splitTokens);
        if (CollectionUtils.isCollectionEmpty(arrayList)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100005);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        AdInfoBean pickRandomAd = pickRandomAd(arrayList);
        if (pickRandomAd == null) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100005);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        if (pickRandomAd.getIndex() == -1) {
            arrayList.indexOf(pickRandomAd);
        }
        // An empty position id on the chosen bean reports 100900.
        String valueOf = pickRandomAd.getPosId();
        if (TextUtils.isEmpty(valueOf)) {
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(100900);
            }
            return AdConstants.DEFAULT_RESULT;
        }
        String name = pickRandomAd.getName();
        if (!TextUtils.isEmpty(name)) {
            str3 = TextUtil.joinTwo(preferencesManager, name);
        } else {
            str3 = "";
        }
        return buildReportJson(name, str3, valueOf, lbHuDAdListener);
    }

    /**
     * On a JSON error the listener gets 1500301 and an empty string is returned, not
     * DEFAULT_RESULT.
     */
    private String buildReportJson(String str, String str2, String str3, LbHuDAdListener lbHuDAdListener) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(AdConstants.KEY_SOURCE_INFO, str2);
            jSONObject.put(AdConstants.KEY_POS_ID, str3);
            return jSONObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (lbHuDAdListener != null) {
                lbHuDAdListener.onNoAd(1500301);
            }
            return "";
        }
    }

    /**
     * Null beans add nothing to the total. A zero total returns null because nextInt rejects a
     * bound of 0.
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
        int cumulative = 0;
        for (int i = 0; i < list.size(); i++) {
            AdInfoBean bean = list.get(i);
            if (bean == null) {
                continue;
            } else {
                cumulative += bean.getLoadRate();
                // Rates 30 and 70 give a total of 100. A draw of 30 is not below 30, but it is
                // below 100, so the second bean wins.
                if (randomValue < cumulative) {
                    // The index counts null entries too, since it is the raw position in the list.
                    bean.setIndex(i);
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" when the token has no config or no handler, or when its load rate is 0 or below.
     * Otherwise it returns the handler's position id.
     */
    private String resolveAdValue(String str, JSONObject jSONObject, String str2, PrefsManager preferencesManager) {
        ProviderAdLoader loader = ProviderAdLoader.getInstance();
        String optString = jSONObject.optString(str);
        if (TextUtils.isEmpty(optString)) {
            return "";
        }
        AdInfoBean createHandler = loader.createHandler(preferencesManager, str2, str, optString);
        return createHandler == null ? "" : createHandler.getLoadRate() <= 0 ? "" : createHandler.getPosId();
    }

    private List<AdInfoBean> collectAds(Map<String, AdInfoBean> hashMap, String[] splitTokens) {
        List<AdInfoBean> arrayList = new ArrayList<>(splitTokens.length);
        for (String str6 : splitTokens) {
            if (hashMap.containsKey(str6)) {
                AdInfoBean adInfoBean = hashMap.get(str6);
                if (adInfoBean != null) {
                    // The name is set again so it always matches the token that selected this
                    // bean.
                    adInfoBean.setName(str6);
                    arrayList.add(adInfoBean);
                }
            }
        }
        return arrayList;
    }
}
