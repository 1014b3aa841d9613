/*
 * Performs one ad-config request. The app key, PrefsManager and user agent are set at
 * construction, and request passes them with the data and fixed settings to
 * ConfigParser.parseConfig.
 */
package unnamed;

import android.text.TextUtils;

public class HttpRequester {

    private String appKey;

    /**
     * Despite its name, holds the PrefsManager that becomes the parser's first argument.
     */
    private PrefsManager listener;

    private String userAgent;

    public HttpRequester(String appKey, PrefsManager listener, String userAgent) {
        this.appKey = appKey;
        this.listener = listener;
        this.userAgent = userAgent;
    }

    /**
     * Falls back to the default app key when none was given; returns null on failure.
     */
    public AdInfoBean request(String data) {
        AdInfoBean adInfo = null;
        try {
            String appKey = AdConstants.DEFAULT_APP_KEY;
            if (!TextUtils.isEmpty(this.appKey)) {
                appKey = this.appKey;
            }
            // The empty string and the numeric arguments are fixed values sent with every request;
            // only the data and the chosen key vary.
            adInfo = ConfigParser.parseConfig(
                    this.listener,
                    this.userAgent,
                    data,
                    appKey,
                    "",
                    60,
                    1000,
                    100,
                    50,
                    1,
                    2,
                    1,
                    3000L,
                    2
            );
        } catch (Exception e) {
            // Any exception is printed and adInfo stays null, so the caller gets null for every
            // failure.
            e.printStackTrace();
        }
        return adInfo;
    }
}
