/*
 * Reads and writes string values through AdCacheHelper, scoped by the key and namespace fixed at
 * construction, and locks on the class so all instances share one lock.
 */
package unnamed;

public class KeyValueStore2 {

    private String key;
    private String namespace;
    private long ttlMillis = 24 * 60 * 60 * 1000L;

    public KeyValueStore2(String key, String namespace) {
        this.key = key;
        this.namespace = namespace;
    }


    // 从缓存读取对应的值
    public String getValue(String key) {
        synchronized (KeyValueStore2.class) {
            return AdCacheHelper.readFromCache(this.key, this.namespace, key);
        }
    }


    // 把对应的值写入缓存
    public boolean putValue(String key, String value) {
        synchronized (KeyValueStore2.class) {
            // Unlike the read, the helper takes the value before the entry key.
            return AdCacheHelper.saveToCache(this.key, this.namespace, value, key);
        }
    }

}
