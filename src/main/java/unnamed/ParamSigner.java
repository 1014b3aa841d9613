package unnamed;

import java.util.Map;

/**
 * 参数签名接口，根据请求参数生成Token
 */
public interface ParamSigner {
    /**
     * 获取编码后的Token
     * @param request 请求参数Map
     * @return 编码后的Token字符串
     */
    String getEncodedToken(Map<String, String> request);
    
    /**
     * 获取Token
     * @param request 请求参数Map
     * @return Token字符串
     */
    String getToken(Map<String, String> request);
}
