/*
 * Builds the ad info for a named ad space from the stored preferences, app key and slot id,
 * passing the same fixed numeric settings to the parser on every call.
 */
package unnamed;

import android.text.TextUtils;

public class AdRequester {
    private PrefsManager config;
    private String adSlotId;
    private String appKey;

    public AdRequester(String adSlotId, PrefsManager config, String appKey) {
        this.adSlotId = adSlotId;
        this.config = config;
        this.appKey = appKey;
    }

    /**
     * Returns null if parsing throws, because the exception is only printed and adInfoBean keeps
     * its initial null.
     */
    public AdInfoBean requestAd(String adSpace) {
        AdInfoBean adInfoBean = null;
        try {
            // Falls back to the default slot id when none was supplied
            adInfoBean = ConfigParser.parseConfigWithDefault(config, appKey, adSpace,
                    TextUtils.isEmpty(adSlotId) ? AdConstants.DEFAULT_SLOT_ID : adSlotId, "",
                    100, 1000, 30, 10, 1, 2, 1, 3000L, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adInfoBean;
    }
}
