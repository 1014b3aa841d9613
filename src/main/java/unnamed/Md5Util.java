/*
 * Hashes a string with the configured digest algorithm and charset into a lowercase hex string,
 * returning an empty string if the digest cannot be created or computed.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String str) {
        String res = "";
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(Delimiters.ALGORITHM);
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        if (md == null)
            return "";
        try {
            byte[] digest = md.digest(str.getBytes(Delimiters.CHARSET));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int n = digest[i] & 0xFF;
                // Integer.toHexString gives one digit for values below 16, so a padding character
                // is added first to keep two characters per byte; for example, 10 becomes a
                // two-character pair instead of a single "a".
                if (n < 16) {
                    byte flag0[] = {48};
                    sb.append(new String(flag0));
                }
                sb.append(Integer.toHexString(n));
            }
            res = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
