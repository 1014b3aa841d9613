/*
 * Appends a fixed suffix to the input, Base64-encodes the bytes without padding or line wrapping,
 * then passes that text through Encryptor.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Encoder2 {

    public static String encode(String url) {
        String encrypted = "";
        StringBuilder sb = new StringBuilder(url).append(StringConstants.SUFFIX);
        String str = "";
        try {
            str = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
            encrypted = Encryptor.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If both steps produced nothing, the input is returned unchanged.
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(encrypted)) {
            return url;
        }
        // When Encryptor throws or yields an empty string, the unencrypted Base64 text is returned
        // instead.
        if (TextUtils.isEmpty(encrypted)) {
            return str;
        }
        return encrypted;
    }
}
