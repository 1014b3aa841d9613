/*
 * Parses ad configuration JSON into an AdInfoBean through ConfigParser, using the stored prefs
 * manager, app id and placement id; any exception is printed and null is returned.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 解析广告配置，失败时返回 null
 */
public class AdRequest5 {

    private String placementId;
    private String sdkKey;
    private PrefsManager options;

    public AdRequest5(String placementId, PrefsManager manager, String appId) {
        this.placementId = placementId;
        this.options = manager;
        this.sdkKey = appId;
    }

    public AdInfoBean requestAd(String configJson) {
        AdInfoBean cfg = null;
        try {
            // A null or empty placementId falls back to AdConstants.DEFAULT_PLACEMENT_ID.
            cfg = ConfigParser.parseConfig(options, sdkKey, configJson,
                    !TextUtils.isEmpty(placementId) ? placementId : AdConstants.DEFAULT_PLACEMENT_ID, "",
                    1000, 1000, 100, 50, 1, 2, 1, 3000L, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cfg;
    }

}
