/*
 * Backs InfoAdCallback with a KeyValueStore: onAdEvent stores an ad code under a key, fetchAdCode
 * reads it back, and onAdLoaded removes the entry.
 */
package unnamed;

public class ConfigBridge implements InfoAdCallback {

    private KeyValueStore store;

    public ConfigBridge(KeyValueStore store) {
        this.store = store;
    }

    @Override
    public void onAdLoaded(String key) {
        store.remove(key);
    }

    @Override
    public int fetchAdCode(String keyNumber) {
        return store.getInt(keyNumber);
    }

    @Override
    public void onAdEvent(String keyNumber, int adCode) {
        store.put(keyNumber, adCode);
    }

}
