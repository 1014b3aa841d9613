package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 请求签名工具类，构建带签名的请求参数并发送请求
 */
public class RequestSigner {
    
    /**
     * 请求签名操作（使用默认广告类型）
     * @param context 上下文
     * @param url 请求URL
     * @param pid 页面ID
     * @param tagId 广告位ID
     * @param token 令牌
     * @param listener 结果监听器
     * @return 服务器响应
     */
    public static String sign(Context context, String url, int pid, String tagId, String token, RequestCallback listener) {
        // Delegates with ParamKeys.DEFAULT_AD_TYPE and index 0. Use the other overload when either
        // value must differ.
        return signRequest(context, url, pid, tagId, token, ParamKeys.DEFAULT_AD_TYPE, 0, listener);
    }
    
    /**
     * 请求签名操作（指定广告类型和序列号）
     * @param context 上下文
     * @param url 请求URL
     * @param pid 页面ID
     * @param tagId 广告位ID
     * @param token 令牌
     * @param adType 广告类型
     * @param idx 序列号
     * @param listener 结果监听器
     * @return 服务器响应
     */
    public static String sign(Context context, String url, int pid, String tagId, String token, String adType, int idx, RequestCallback listener) {
        // Passes every argument through unchanged, so it behaves the same as calling signRequest
        // directly.
        return signRequest(context, url, pid, tagId, token, adType, idx, listener);
    }

    /**
     * 请求签名方法
     * @param context 上下文
     * @param url 请求URL
     * @param pid 页面ID
     * @param tagId 广告位ID
     * @param token 令牌
     * @param adType 广告类型
     * @param idx 序列号
     * @param listener 结果监听器
     * @return 服务器响应
     */
    public static String signRequest(Context context, String url, int pid, String tagId, String token, String adType, int idx, RequestCallback listener) {
        // 生成签名标识
        String sign = NonceGenerator.generate();
        // 读取缓存内容
        String mcfile = CacheAccess.getInstance().readCache(context);
        // 获取当前时间戳
        long timestamp = System.currentTimeMillis();
        // 生成随机数生成器
        Random random = SharedRandom.getInstance().getRandom();
        // 生成随机参数A
        int randomInt = random.nextInt(10);
        // 生成随机参数B
        int randomInt1 = random.nextInt(10);
        // 构建参数key
        String tokenKey = TextFormat.formatInt(2);
        // These keys come from TextFormat, not ParamKeys. If one equals a ParamKeys constant, the
        // later put below replaces the earlier value without any error.
        String mcfileKey = TextFormat.formatInt(3);
        String pidKey = TextFormat.formatInt(7);
        String tagidKey = TextFormat.formatInt(8);
        // 生成哈希值
        String hash = hashTimestamp(timestamp);
        // 生成随机参数C
        int randomInt3 = random.nextInt(100);
        // 生成广告请求参数
        Map<String, String> map = new HashMap<>();
        // The map is a HashMap, so the order of these puts does not set the order in which
        // HttpPostUtil sees the entries. The random draws above give A and B in 0..9 and C in
        // 0..99, taken from a shared Random in that order.
        map.put(ParamKeys.KEY_NONCE, sign);
        map.put(ParamKeys.KEY_RANDOM_A, String.valueOf(randomInt));
        map.put(tokenKey, adType);//广告类型
        map.put(ParamKeys.KEY_TIMESTAMP, String.valueOf(timestamp));
        // pid is sent twice, under KEY_SLOT and again under pidKey below. Both must stay in step.
        map.put(ParamKeys.KEY_SLOT, String.valueOf(pid));//页面Id
        map.put(ParamKeys.KEY_RANDOM_B, String.valueOf(randomInt1));
        // Only this builder sends KEY_INDEX. buildBaseParams leaves it out.
        map.put(ParamKeys.KEY_INDEX, String.valueOf(idx));//索引位置
        map.put(mcfileKey, mcfile);
        map.put(ParamKeys.KEY_TOKEN, token);
        map.put(pidKey, String.valueOf(pid));//页面Id
        // The hash is derived from the same timestamp as KEY_TIMESTAMP, so the two always belong
        // together. Taking a second clock reading for either one would break that pairing.
        map.put(ParamKeys.KEY_HASH, hash);
        map.put(tagidKey, tagId);//广告位Id
        map.put(ParamKeys.KEY_RANDOM_C, String.valueOf(randomInt3));
        map.put(ParamKeys.KEY_PACKAGE_NAME, PackageNameUtils.getPackageName(context));//包名
        // 发送签名后的请求
        return HttpPostUtil.post(url, map, listener);
    }

    /**
     * 签名并发送请求
     * @param url 请求URL
     * @param pid 页面ID
     * @param tagId 广告位ID
     * @param token 令牌
     * @param header 请求头参数
     * @param listener 结果监听器
     * @return 服务器响应
     */
    public static String signAndPost(String url, int pid, String tagId, String token, Map<String, String> header, RequestCallback listener) {
        // 生成广告请求参数
        Map<String, String> map = ApiRequestBuilder.buildRequestParams(pid, token);
        // 构建参数key
        String tsKey = TextFormat.formatPrefixed(25);
        // These three keys go into the caller's header map, not into the form parameters. The
        // header must therefore be non-null and mutable.
        String idKey = TextFormat.formatPrefixed(26);
        String tagIdKey = TextFormat.formatPrefixed(30);
        // 获取当前时间戳
        long timestamp = System.currentTimeMillis();
        // 生成token提供者
        ParamSigner manager = new TokenProvider();
        // 生成随机数生成器
        Random random = SharedRandom.getInstance().getRandom();
        // This path makes only one random draw, in 0..9, and sends it under KEY_RANDOM_B in the
        // header.
        int randomInt = random.nextInt(10);
        // 设置时间戳
        header.put(tsKey, String.valueOf(timestamp));
        // 获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // 计算耗时
        long l = currentTimeMillis - timestamp;
        // 编码耗时
        String dts = ApiRequestBuilder.encodeTimestamp(l);
        // 获取编码后的token
        String encodeToken = manager.getEncodedToken(header);
        // 设置tagId
        header.put(tagIdKey, tagId);
        // 设置编码后的token
        header.put(idKey, encodeToken);
        // getEncodedToken read the header after the timestamp was put but before tagId, the token,
        // this value and the elapsed entry were added. Moving these puts above that call changes
        // its input.
        header.put(ParamKeys.KEY_RANDOM_B, String.valueOf(randomInt));
        // The elapsed value is the gap between two consecutive clock reads, e.g. 1000 and 1002
        // give 2, before encodeTimestamp.
        header.put(ParamKeys.KEY_ELAPSED, dts);
        // 发送请求
        return HttpPostUtil.post(url, map, header, listener);
    }

    /**
     * 带额外参数的签名请求
     * @param context 上下文
     * @param url 请求URL
     * @param pid 页面ID
     * @param tagId 广告位ID
     * @param token 令牌
     * @param adType 广告类型
     * @param extraA 额外参数A
     * @param extraB 额外参数B
     * @param extraC 额外参数C
     * @param listener 结果监听器
     * @return 服务器响应
     */
    public static String sign(Context context, String url, int pid, String tagId, String token, String adType, String extraA, String extraB, String extraC, RequestCallback listener) {
        // 生成广告请求参数
        Map<String, String> map = buildExtraParams(context, pid, tagId, token, adType, extraA, extraB, extraC);
        // 发送请求
        return HttpPostUtil.post(url, map, listener);
    }

    /**
     * 构建带额外参数的请求参数
     * @param context 上下文
     * @param pid 页面ID
     * @param tagId 广告位ID
     * @param token 令牌
     * @param adType 广告类型
     * @param extraA 额外参数A
     * @param extraB 额外参数B
     * @param extraC 额外参数C
     * @return 请求参数Map
     */
    private static Map<String, String> buildExtraParams(Context context, int pid, String tagId, String token, String adType, String extraA, String extraB, String extraC) {
        // Extras are put after the base fields, so an extra key equal to a base key replaces that
        // base value.
        Map<String, String> map = buildBaseParams(context, pid, tagId, token, adType);
        map.put(ParamKeys.KEY_EXTRA_A, extraA);
        map.put(ParamKeys.KEY_EXTRA_B, extraB);
        map.put(ParamKeys.KEY_EXTRA_C, extraC);
        return map;
    }

    /**
     * 构建基础请求参数
     * @param context 上下文
     * @param pid 页面ID
     * @param tagId 广告位ID
     * @param token 令牌
     * @param adType 广告类型
     * @return 基础参数Map
     */
    private static Map<String, String> buildBaseParams(Context context, int pid, String tagId, String token, String adType) {
        Map<String, String> params = new HashMap<>();
        // 生成签名标识
        String sign = NonceGenerator.generate();
        // 读取缓存内容
        String mcfile = CacheAccess.getInstance().readCache(context);
        // 获取当前时间戳
        long timestamp = System.currentTimeMillis();
        // 生成随机数生成器
        Random random = SharedRandom.getInstance().getRandom();
        // 生成随机参数A
        int randomInt = random.nextInt(10);
        // 生成随机参数B
        int randomInt1 = random.nextInt(10);
        // 构建参数key
        String tokenKey = TextFormat.formatInt(2);
        String mcfileKey = TextFormat.formatInt(3);
        String pidKey = TextFormat.formatInt(7);
        String tagidKey = TextFormat.formatInt(8);
        // 生成哈希值
        String hash = hashTimestamp(timestamp);
        // 生成随机参数C
        int randomInt3 = random.nextInt(100);
        // 生成广告请求参数
        params.put(ParamKeys.KEY_NONCE, sign);
        params.put(ParamKeys.KEY_RANDOM_A, String.valueOf(randomInt));
        params.put(tokenKey, adType);//广告类型
        params.put(ParamKeys.KEY_TIMESTAMP, String.valueOf(timestamp));
        params.put(ParamKeys.KEY_SLOT, String.valueOf(pid));//页面Id
        params.put(ParamKeys.KEY_RANDOM_B, String.valueOf(randomInt1));
        params.put(mcfileKey, mcfile);
        params.put(ParamKeys.KEY_TOKEN, token);
        params.put(pidKey, String.valueOf(pid));//页面Id
        params.put(ParamKeys.KEY_HASH, hash);
        params.put(tagidKey, tagId);//广告位Id
        params.put(ParamKeys.KEY_RANDOM_C, String.valueOf(randomInt3));
        params.put(ParamKeys.KEY_PACKAGE_NAME, PackageNameUtils.getPackageName(context));//包名
        return params;
    }

    /**
     * 生成时间戳的哈希值
     * @param timestamp 时间戳
     * @return 哈希值
     */
    private static String hashTimestamp(long timestamp) {
        // The salt and timestamp are joined as text, e.g. timestamp 1234567890123 hashes HASH_SALT
        // + "1234567890123".
        return Md5Util.md5(ParamKeys.HASH_SALT + timestamp);
    }
}
