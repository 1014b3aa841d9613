/*
 * Builds an ad info bean for a placement by passing the stored preferences manager, slot id and
 * key to ConfigParser.parseConfig together with fixed numeric settings.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 广告请求工具类
 */
public class AdRequestHelper2 {

    private String adKey;

    private PrefsManager prefsProvider;

    private String slotId;

    public AdRequestHelper2(String adKey,
                            PrefsManager prefsProvider,
                            String slotId) {
        this.adKey = adKey;
        this.prefsProvider = prefsProvider;
        this.slotId = slotId;
    }

    /**
     * 构建广告请求
     */
    public AdInfoBean buildRequest(String placement) {
        // Stays null if parsing throws, so callers must handle a null result.
        AdInfoBean bean = null;
        try {
            // 默认值
            String def1 = AdConstants.DEFAULT_KEY;
            String def2 = "";
            // 广告key
            String adKeyStr = adKey;
            String key2 = "";
            // A null or empty key falls back to AdConstants.DEFAULT_KEY.
            if (!TextUtils.isEmpty(adKeyStr)) {
                key2 = adKeyStr;
            } else {
                key2 = def1;
            }
            bean = ConfigParser.parseConfig(prefsProvider,
                    slotId, placement,
                    key2, def2,
                    1000, 1000, 100,
                    50, 1,
                    2, 1,
                    3000L, 2);
        } catch (Exception e) {
            // 异常处理
            e.printStackTrace();
        }
        return bean;
    }
}
