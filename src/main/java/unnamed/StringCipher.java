/*
 * Encrypts and decrypts strings as Base64-encoded AES through AesUtils with AdConstants.AES_KEY,
 * and returns an empty string for null or empty input.
 */
package unnamed;

import android.text.TextUtils;

public class StringCipher implements StringTransformer {
    @Override
    public String encode(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        String key = CipherConstants.KEY;
        value = AesUtils.encryptBase64(value, AdConstants.AES_KEY);
        return value;
    }

    @Override
    public String transform(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        String key = CipherConstants.KEY;
        value = AesUtils.decryptBase64(value, AdConstants.AES_KEY);
        return value;
    }
}
