/*
 * Holds a strategy name, a PrefsManager source and a save key, and passes them with fixed numeric
 * settings to ConfigParser.parseConfig for a given region.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Builds an [AdInfoBean] through [ConfigParser]; returns null on failure.
 */
public class AdRequestBuilder2 {

    private String strategy;
    private PrefsManager source;
    private String saveKey;

    public AdRequestBuilder2(String strategy, PrefsManager source, String saveKey) {
        this.strategy = strategy;
        this.source = source;
        this.saveKey = saveKey;
    }

    public AdInfoBean buildRequest(String region) {
        AdInfoBean result = null;
        // A null or empty strategy falls back to Config.DEFAULT_TITLE; exceptions are printed
        // rather than rethrown.
        try {
            result = ConfigParser.parseConfig(
                    source, saveKey, region, 
                    !TextUtils.isEmpty(strategy) ? strategy : Config.DEFAULT_TITLE, 
                    "", 20, 0x3e8, 100, 50, 
                    1, 2, 1, 3000L, 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
