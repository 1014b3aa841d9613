/*
 * Builds request query strings from a parameter map through RequestSigner2. Both methods return
 * the current timestamp instead when the map is null or empty or the built payload is empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class QueryBuilder implements ParamSigner {

    @Override
    public String buildQuery(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return RequestSigner2.currentTimestamp();
        }

        String base = RequestSigner2.buildBasePayload(params);
        if (TextUtils.isEmpty(base)) {
            return RequestSigner2.currentTimestamp();
        }
        return base;
    }

    @Override
    public String buildSignedQuery(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return RequestSigner2.currentTimestamp();
        }
        String payload = RequestSigner2.buildExtendedPayload(params);
        if (TextUtils.isEmpty(payload)) {
            return RequestSigner2.currentTimestamp();
        }
        // Appends the map's value for ParamKeys.KEYS[2]; if that key is absent, string
        // concatenation appends the text null.
        payload += params.get(ParamKeys.KEYS[2]);
        return payload;
    }
}
