/*
 * Reads and writes a code id through ConfigUtils, keyed by three strings: cipher, key and iv. Both
 * directions do nothing, or return an empty string, when any of the three strings is empty. loadAd
 * only replaces iv, which changes what later reads and writes use.
 */
package unnamed;

import android.text.TextUtils;

public class SecretString implements CodeIdSource {
    private String key;
    private String iv;
    private String cipher;
    public SecretString(String cipher, String key, String iv) {
        this.cipher = cipher;
        this.key = key;
        this.iv = iv;
    }

    /**
     * Returns an empty string when a field is empty or when ConfigUtils throws, so callers never
     * receive null from this method itself.
     */
    @Override
    public String getCodeId() {
        String value = "";
        if (TextUtils.isEmpty(this.cipher)
                || TextUtils.isEmpty(this.key)
                 || TextUtils.isEmpty(this.iv)) {
            return value;
        }
        try {
            value = ConfigUtils.getCachedValue(this.cipher, this.key, this.iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Each early return drops the codeId silently, with no error raised.
     */
    @Override
    public void setCodeId(String codeId) {
        if (TextUtils.isEmpty(this.cipher)) {
            return;
        }
        if (TextUtils.isEmpty(this.key)) {
            return;
        }
        if (TextUtils.isEmpty(this.iv)) {
            return;
        }
        ConfigUtils.putCachedValue(this.cipher, this.key, this.iv, codeId);
    }

    /**
     * An empty argument keeps the current iv.
     */
    @Override
    public void loadAd(String iv) {
        if (TextUtils.isEmpty(iv)) {
            return;
        }
        this.iv = iv;
    }
}
