/*
 * Gives static read and write access to the shared map in AdCacheStore, storing each entry under
 * its key combined with either the primary or the alternate key name, so lookups by both kinds of
 * key use one map. If the map is null, reads return "" and writes do nothing.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class StringCache {

    public static void clear() {
        if (AdCacheStore.cache == null) {
            return;
        }
        AdCacheStore.cache.clear();
    }


    public static String get(String key) {
        ConcurrentHashMap<String, String> map = AdCacheStore.cache;
        if (map == null) {
            return "";
        }
        String d = TextUtil.joinTwo(AdCacheStore.primaryKeyName,key);
        // A missing entry and a stored empty string both come back as "".
        return AdCacheStore.cache.containsKey(d)?AdCacheStore.cache.get(d):"";
    }

    public static void put(String key, String value) {
        if(AdCacheStore.cache==null)return;
        String k = TextUtil.joinTwo(AdCacheStore.primaryKeyName,key);
        // ConcurrentHashMap rejects a null value with NullPointerException.
        AdCacheStore.cache.put(k, value);
    }

    public static String getByAltKey(String altkey) {
        ConcurrentHashMap<String, String> map = AdCacheStore.cache;
        if (map == null) {
            return "";
        }
        String d = TextUtil.joinTwo(AdCacheStore.altKeyName,altkey);
        return AdCacheStore.cache.containsKey(d)?AdCacheStore.cache.get(d):"";
    }

    public static void putByAltKey(String altkey, String value) {
        if(AdCacheStore.cache==null)return;
        String k = TextUtil.joinTwo(AdCacheStore.altKeyName,altkey);
        AdCacheStore.cache.put(k, value);
    }
}
