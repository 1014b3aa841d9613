/*
 * Encrypts and decrypts strings in Base64 form through AesUtils, using the single
 * CipherConstants.KEY. Null or empty input gives an empty string without calling the cipher.
 */
package unnamed;

import android.text.TextUtils;

public class StringCipher2 implements StringTransformer {

    @Override
    public String encode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            return AesUtils.encryptBase64(data, CipherConstants.KEY);
        }
    }

    @Override
    public String transform(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            return AesUtils.decryptBase64(data, CipherConstants.KEY);
        }
    }
}
