package unnamed;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Encoder2 {

    /**
     * url must be non-null. Falls back to the Base64 text, then the original url.
     */
    public static String encode(String url) {
        String encryted = "";
        StringBuilder sb = new StringBuilder(url).append(StringConstants.SUFFIX);
        String str = "";
        try {
            // Flag 3 is NO_PADDING | NO_WRAP: one line with no trailing '='.
            str = Base64.encodeToString(sb.toString().getBytes(), 3);
            encryted = Encryptor.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(encryted)) {
            return url;
        }
        if (TextUtils.isEmpty(encryted)) {
            return str;
        }
        return encryted;
    }
}
