/*
 * Turns the stored position id, prefs manager and app id, plus a caller-supplied secret, into an
 * AdInfoBean through ConfigParser.parseConfig. Any exception is printed and swallowed, so a null
 * return means the parse failed.
 */
package unnamed;

import android.text.TextUtils;

public class AdRequestBuilder {

    private String appId;
    private PrefsManager contextProvider;
    private String posId;

    public AdRequestBuilder(String appId, PrefsManager contextProvider, String posId) {
        this.appId = appId;
        this.contextProvider = contextProvider;
        this.posId = posId;
    }

    public AdInfoBean buildAdView(String appSecret) {
        AdInfoBean data = null;
        try {
            // A null or empty appId falls back to AppConfigs.DEFAULT_APP_ID; every other fixed
            // argument is passed unchanged on each call.
            data = ConfigParser.parseConfig(contextProvider,
                    posId,
                    appSecret,
                    !TextUtils.isEmpty(appId) ? appId : AppConfigs.DEFAULT_APP_ID,
                    "",
                    100,
                    1000,
                    15,
                    1,
                    1,
                    2,
                    1,
                    3000L,
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
