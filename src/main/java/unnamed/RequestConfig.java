/*
 * Holds the app key, preferences and placement for one config request; fetch parses the stored
 * config for a url into an AdInfoBean.
 */
package unnamed;

import android.text.TextUtils;

public class RequestConfig {
    private String appKey;
    private PrefsManager prefs;
    private String placementId;
    public RequestConfig(String appKey, PrefsManager prefs, String placementId){
        this.appKey=appKey;
        this.prefs=prefs;
        this.placementId=placementId;
    }
    public AdInfoBean fetch(String url){
        AdInfoBean adConfigData=null;
        try {
            // A null or empty app key falls back to the default key.
            String key= !TextUtils.isEmpty(appKey)? appKey :AdConstants.DEFAULT_APP_KEY;
            adConfigData = ConfigParser.parseConfigWithDefault(prefs, placementId, url, key,"", 100, 1000, 10, 2, 1, 2, 1, 3000L, 2);

        }catch (Exception e){
            // Any exception is printed and swallowed, so callers get null and must check for it.
            e.printStackTrace();
        }
        return adConfigData;
    }
}
