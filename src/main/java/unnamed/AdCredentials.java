/*
 * Uses an app key, secret and token together as the key of a cached flag in AdCacheUtil: isLoading
 * reads it, setLoading writes it, and both skip the cache while any of the three is empty. setKey
 * swaps only the token, so later calls address another entry.
 */
package unnamed;

import android.text.TextUtils;

public class AdCredentials implements AdStatusListener {
    private String appKey;
    private String secret;
    private String token;

    public AdCredentials(String appKey, String secret, String token) {
        this.appKey = appKey;
        this.secret = secret;
        this.token = token;
    }

    /** 查询缓存状态，任一参数为空时返回false */
    @Override
    public boolean isLoading() {
        if (TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(secret)
                || TextUtils.isEmpty(token)) {
            return false;
        }
        try {
            // Any exception from the cache lookup is printed and treated as not cached.
            return AdCacheUtil.isCached(appKey, secret, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 设置缓存状态，任一参数为空时忽略 */
    @Override
    public void setLoading(boolean loading) {
        if (TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(secret)
                || TextUtils.isEmpty(token)) {
            return;
        }
        AdCacheUtil.setCached(appKey, secret, token, loading);
    }

    /** 更新token，空值忽略 */
    @Override
    public void setKey(String secret) {
        if (TextUtils.isEmpty(secret)) {
            return;
        }
        this.token = secret;
    }
}
