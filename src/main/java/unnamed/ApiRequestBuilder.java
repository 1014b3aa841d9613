/*
 * Builds the data for API requests. buildRequestParams fills a map with a nonce, two random
 * digits, the time, the type, the data and an MD5 sign of the time. buildSignedPayload then adds a
 * timestamp to a map, has a QueryBuilder turn the map into a query string, and packs chosen map
 * values plus that query into a JSON string.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ApiRequestBuilder {

    public static String buildSignedPayload(Map<String, String> params) {
        ParamSigner qb = new QueryBuilder();
        // The eleven JSON keys come from TextFormat.formatInt(1) through formatInt(11), in the
        // order written here.
        String keyAppId = TextFormat.formatInt(1);
        String keyType = TextFormat.formatInt(2);
        String keyRandomB = TextFormat.formatInt(3);
        String keyNonce = TextFormat.formatInt(4);
        String keyQuery = TextFormat.formatInt(5);
        String keyDeviceId = TextFormat.formatInt(6);
        String keyTypeDup = TextFormat.formatInt(7);
        String keyData = TextFormat.formatInt(8);
        String keySign = TextFormat.formatInt(9);
        String keyTimestamp = TextFormat.formatInt(10);
        String keySdkVersion = TextFormat.formatInt(11);

        long currentTime = System.currentTimeMillis();
        // The timestamp goes into the caller's map before the query is built, so the query covers
        // it and matches the timestamp field in the JSON.
        params.put(ParamKeys.TIMESTAMP, String.valueOf(currentTime));

        String appId = params.get(ParamKeys.NONCE);
        String type = params.get(keyType);
        String randomA = params.get(ParamKeys.RANDOM_B);
        String deviceId = params.get(ParamKeys.DEVICE_ID);
        String randomB = params.get(keyRandomB);
        String dataField = params.get(keyTypeDup);
        String sign = params.get(ParamKeys.SIGN);
        String data = params.get(keyData);

        // Plain string concatenation: "3" and "7" give "37", and a missing value becomes the text
        // "null".
        String randomC = randomA + randomB;

        String query = qb.buildSignedQuery(params);
        String nonce = params.get(ParamKeys.APP_ID);

        try {
            JSONObject json = new JSONObject();
            json.put(keyAppId, nonce);
            json.put(keyType, type);
            json.put(keyRandomB, randomC);
            json.put(keyNonce, appId);
            json.put(keyQuery, query);
            json.put(keyDeviceId, deviceId);
            json.put(keyTypeDup, dataField);
            json.put(keyData, data);
            json.put(keySign, sign);
            json.put(keyTimestamp, String.valueOf(currentTime));
            json.put(keySdkVersion, params.get(ParamKeys.SDK_VERSION));

            // The three extra fields are copied under their own ParamKeys names, and only when the
            // caller's map holds them.
            if (params.containsKey(ParamKeys.EXTRA_A)) {
                json.put(ParamKeys.EXTRA_A, params.get(ParamKeys.EXTRA_A));
            }
            if (params.containsKey(ParamKeys.EXTRA_B)) {
                json.put(ParamKeys.EXTRA_B, params.get(ParamKeys.EXTRA_B));
            }
            if (params.containsKey(ParamKeys.EXTRA_C)) {
                json.put(ParamKeys.EXTRA_C, params.get(ParamKeys.EXTRA_C));
            }

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Map<String, String> buildRequestParams(int type, String data) {
        Map<String, String> params = new HashMap<>();

        String nonce = NonceGenerator.generate();
        long timeMs = System.currentTimeMillis();

        Random random = SharedRandom.getInstance().getRandom();
        int randomA = random.nextInt(10);
        int randomB = random.nextInt(10);

        String typeStr = TextFormat.formatInt(7);
        String sign = encodeTimestamp(timeMs);

        params.put(ParamKeys.NONCE, nonce);
        params.put(ParamKeys.RANDOM_A, String.valueOf(randomA));
        params.put(ParamKeys.TIME, String.valueOf(timeMs));
        params.put(ParamKeys.TYPE, String.valueOf(type));
        params.put(ParamKeys.RANDOM_B, String.valueOf(randomB));
        params.put(ParamKeys.DATA, data);
        // The type is stored a second time under the formatInt(7) key, which buildSignedPayload
        // reads back into its seventh JSON field.
        params.put(typeStr, String.valueOf(type));
        params.put(ParamKeys.SIGN, sign);

        return params;
    }

    /**
     * Hashes TIMESTAMP_PREFIX followed by the decimal milliseconds, so a time of 1000 hashes the
     * prefix with "1000" appended.
     */
    public static String encodeTimestamp(long timeMs) {
        return Md5Util.md5(ParamKeys.TIMESTAMP_PREFIX + timeMs);
    }
}
