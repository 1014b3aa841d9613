/*
 * Wraps the config parser to build an AdInfoBean for one scene and key from a given value.
 */
package unnamed;

import android.text.TextUtils;

public class NativeAdHandler {

    private String key;
    private AdHelperManager prefs;
    private String scene;

    public NativeAdHandler(String key, AdHelperManager provider, String scene) {
        this.key = key;
        this.prefs = provider;
        this.scene = scene;
    }

    /**
     * Returns null when parsing throws, because the exception is only printed. An empty key falls
     * back to AdConstants.DEFAULT_VALUE.
     */
    public AdInfoBean fetchAdInfo(String value) {
        AdInfoBean info = null;
        try {
            info = ConfigParser.parseConfigWithDefault(prefs, scene, value,
                    !TextUtils.isEmpty(key) ? key : AdConstants.DEFAULT_VALUE, "",
                    300, 1000, 20,
                    2, 1, 2, 1, 3000L, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
