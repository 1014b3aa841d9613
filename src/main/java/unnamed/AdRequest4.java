/*
 * Builds an ad config bean for one placement from a URL by passing the stored prefs, placement id
 * and fixed numeric settings to ConfigParser, using AdConstants.DEFAULT_POS when the app id is
 * empty.
 */
package unnamed;

import android.text.TextUtils;

public class AdRequest4 {
    private String appId;
    private PrefsManager provider;
    private String placeId;

    public AdRequest4(String appId, PrefsManager provider, String placeId) {
        this.appId = appId;
        this.provider = provider;
        this.placeId = placeId;
    }

    public AdInfoBean build(String url) {
        AdInfoBean build = null;
        try {
            build = ConfigParser.parseConfigWithDefault(provider, placeId, url, TextUtils.isEmpty(appId) ? AdConstants.DEFAULT_POS : appId,
                    "", 100, 1000, 10, 1, 1, 2, 2,
                    3000L, 2);
        } catch (Exception e) {
            // An Exception from parsing is printed and swallowed, so build returns null in that
            // case.
            e.printStackTrace();
        }
        return build;
    }
}
