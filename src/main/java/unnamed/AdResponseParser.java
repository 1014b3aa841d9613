/*
 * Turns a JSON response body into a string result: the numeric error code when the success flag is
 * false or missing, otherwise the error message, with an empty string for empty or unparsable
 * input.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdResponseParser {
    public static String parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) return "";
        try {
            JSONObject root = new JSONObject(response);
            boolean success = root.optBoolean(AdConstants.KEY_SUCCESS);
            if (!success) {
                // A missing or non-numeric code gives 0, so a body of {"success":false} returns
                // "0".
                int returnCode = root.optInt(AdConstants.KEY_ERROR_CODE, 0);
                return String.valueOf(returnCode);
            }
            String errMsg = root.optString(AdConstants.KEY_ERROR_MESSAGE);
            if (TextUtils.isEmpty(errMsg)) {
                // A successful response with no message returns the string "500".
                return String.valueOf(500);
            }
            return errMsg;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
