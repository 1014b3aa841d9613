/*
 * Builds an ad-info bean for one placement by handing the stored provider, slot and channel to
 * ConfigParser with fixed numeric settings.
 */
package unnamed;

import android.text.TextUtils;

public class AdRequest3 {

    private PrefsManager provider;
    private String slotId;
    private String channel;

    public AdRequest3(String channel, PrefsManager provider, String slotId) {
        this.channel = channel;
        this.provider = provider;
        this.slotId = slotId;
    }

    public AdInfoBean request(String placementId) {
        AdInfoBean infoBean = null;
        try {
            // An empty or null channel falls back to AdConstants.DEFAULT_VALUE.
            String ad = !TextUtils.isEmpty(channel) ? channel : AdConstants.DEFAULT_VALUE;
            infoBean = ConfigParser.parseConfig(provider,
                    slotId, placementId, ad, "",
                    450,
                    1000, 18,
                    2, 1,
                    2, 1,
                    3000L, 2);
        } catch (Exception ex) {
            // Any parse failure is only logged, so request returns null.
            ex.printStackTrace();
        }
        return infoBean;
    }
}
