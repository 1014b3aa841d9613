/*
 * Keeps per-ad cache flags in the shared concurrent map AdConstants.cache, and forwards no-ad and
 * ad-ready events to an AdConfig callback, skipping null configs. Cache keys join appId,
 * placementId, configId and CACHE_TAG, so setCached and isCached must receive the same three ids
 * to reach the same entry.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class AdCacheUtil {

    /**
     * 通知无广告
     */
    public static void notifyNoAd(AdConfig config, int code, String message) {
        if (config == null) return;
        config.onNoAd(code,message);
    }

    /**
     * 通知广告加载成功
     */
    public static void notifyAdReady(AdConfig config, RewardVideoAdController adListener) {
        if (config == null) return;
        config.onAdReady(adListener);
    }

    /*---------------------------以下为缓存状态获取------------*/

    /**
     * 是否存在缓存
     */
    public static  boolean isCached(String appId, String placementId, String configId) {
        ConcurrentHashMap<String, Boolean> map = AdConstants.cache;
        // If the shared map has not been created, reads report not cached instead of failing.
        if (map == null)
            return false;

        boolean cache = false;
        String temp = TextUtil.joinFour(appId, placementId, configId, AdConstants.CACHE_TAG);
        // An id triple that was never set falls through and reports false.
        if (AdConstants.cache.containsKey(temp)) {
            cache = AdConstants.cache.get(temp);
        }
        return cache;
    }


    public static void setCached(String appId, String placementId, String configId, boolean cached) {
        if (AdConstants.cache == null)
            return;

        String newTemp = TextUtil.joinFour(appId, placementId, configId, AdConstants.CACHE_TAG);
        // put replaces any earlier flag for the same key, so the latest call wins.
        AdConstants.cache.put(newTemp, cached);
    }


}
