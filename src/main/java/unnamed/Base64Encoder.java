/*
 * Appends AdConstants2.DSP_KEY to the input, Base64-encodes the result without padding or line
 * wrapping, then passes that text through Encryptor.encrypt.
 */
package unnamed;

import android.util.Base64;

public class Base64Encoder {
    public static String encode(String s) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(AdConstants2.DSP_KEY);
        String encode = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        return Encryptor.encrypt(encode);
    }
}
