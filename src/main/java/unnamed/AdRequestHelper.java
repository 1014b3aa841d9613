/*
 * Wraps one config lookup: request substitutes AdConstants.DEFAULT_CODE_ID when the stored name is
 * empty, passes fixed numeric settings to ConfigParser.parseConfig, and turns any exception into a
 * null result.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 广告请求辅助类
 */
public class AdRequestHelper {

    private String name;
    private PrefsManager config;
    private String tag;

    public AdRequestHelper(String name, PrefsManager config, String tag) {
        this.name = name;
        this.config = config;
        this.tag = tag;
    }

    public AdInfoBean request(String url) {
        AdInfoBean response;
        try {
            String validName = TextUtils.isEmpty(name) ? AdConstants.DEFAULT_CODE_ID : name;
            String attachment = "";
            response = ConfigParser.parseConfig(config, tag, url, validName, attachment,
                    100, 1000, 20, 3, 1, 2, 1, 3000L, 2);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must null-check the result, since every parse failure ends here.
            response = null;
        }
        return response;
    }
}
