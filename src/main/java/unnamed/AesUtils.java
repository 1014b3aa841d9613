/*
 * Wraps javax.crypto symmetric encryption of byte arrays and Base64 strings, with the cipher
 * transformation, key algorithm and charset taken from Delimiters constants. The string methods
 * Base64-decode the key, call the byte methods, and convert the result. Every method catches its
 * exceptions, prints the stack trace and returns null instead of throwing.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static byte[] encrypt(byte[] bArr, byte[] bArr2) {
        try {
            Cipher instance = Cipher.getInstance(Delimiters.CIPHER_TRANSFORMATION);
            // Mode 1 is Cipher.ENCRYPT_MODE; a key whose length the algorithm rejects fails here
            // and yields null.
            instance.init(1, new SecretKeySpec(bArr2, Delimiters.KEY_ALGORITHM));
            return instance.doFinal(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] bArr, byte[] bArr2) {
        try {
            Cipher instance = Cipher.getInstance(Delimiters.CIPHER_TRANSFORMATION);
            // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or bad padding makes doFinal throw,
            // giving null.
            instance.init(2, new SecretKeySpec(bArr2, Delimiters.KEY_ALGORITHM));
            return instance.doFinal(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes the plaintext with the shared charset, encrypts with the Base64-decoded key, and
     * returns Base64 text; any failure along the way ends in null.
     */
    public static String encryptBase64(String str, String str2) {
        try {
            return Base64.encodeToString(encrypt(str.getBytes(Delimiters.CHARSET), Base64.decode(str2, Base64.DEFAULT)), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptBase64(String str, String str2) {
        try {
            byte[] decrypt = decrypt(Base64.decode(str, Base64.DEFAULT), Base64.decode(str2, Base64.DEFAULT));
            // A null here means decryption failed, so it is passed on rather than turned into a
            // String.
            if (decrypt == null) {
                return null;
            }
            return new String(decrypt, Delimiters.CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
