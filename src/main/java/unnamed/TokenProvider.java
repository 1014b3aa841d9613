/*
 * Builds request token strings through RequestSigner2, using the base payload for getToken and the
 * full payload for getEncodedToken. Both methods return RequestSigner2.currentTimestamp() when the
 * map is null or empty, or when the built payload is empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class TokenProvider implements ParamSigner {
    @Override
    public String getToken(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.size() == 0) {
            return RequestSigner2.currentTimestamp();
        }
        String payload = RequestSigner2.buildBasePayload(paramMap);
        if (TextUtils.isEmpty(payload)) {
            payload = RequestSigner2.currentTimestamp();
        }
        return payload;
    }

    @Override
    public String getEncodedToken(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.size() == 0) {
            return RequestSigner2.currentTimestamp();
        }
        String payload = RequestSigner2.buildFullPayload(paramMap);
        if (TextUtils.isEmpty(payload)) {
            payload = RequestSigner2.currentTimestamp();
        }
        return payload;
    }
}
