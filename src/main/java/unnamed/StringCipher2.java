package unnamed;

import android.text.TextUtils;

public class StringCipher2 implements StringTransformer {

    /**
     * Null or empty input returns an empty string without calling AesUtils.
     */
    @Override
    public String encode(String data) {
        String result = "";
        String result2 = "";
        String iv = CipherConstants.IV;
        if (TextUtils.isEmpty(data)) {
            return result;
        } else {
            result2 = AesUtils.encryptBase64(data, CipherConstants.KEY);
            return result2;
        }
    }

    /**
     * Decrypts with the same CipherConstants.KEY that encode uses. Null or empty input also
     * returns an empty string.
     */
    @Override
    public String transform(String data) {
        String result = "";
        String result2 = "";
        String iv = CipherConstants.IV;
        if (TextUtils.isEmpty(data)) {
            return result;
        } else {
            result2 = AesUtils.decryptBase64(data, CipherConstants.KEY);
            return result2;
        }
    }
}
