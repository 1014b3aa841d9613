/*
 * Produces random UUID strings, by default with the separator pattern removed.
 */
package unnamed;

import android.text.TextUtils;

import java.util.UUID;

public class UuidUtil {

    public static String generate() {
        return generate(true);
    }

    public static String generate(boolean strip) {
        String uuid = randomUuid();
        // A failed first draw leaves an empty string, so one more attempt is made; if that also
        // fails, the empty string is returned.
        if ( TextUtils.isEmpty(uuid) ) {
            uuid = randomUuid();
        }
        if (strip && !TextUtils.isEmpty(uuid) && uuid.contains(Delimiters.SEPARATOR)) {
            // replaceAll treats the separator as a regular expression.
            uuid = uuid.replaceAll(Delimiters.SEPARATOR, "");
        }
        return uuid;
    }

    private static String randomUuid() {
        String uuid = "";
        try {
            uuid = UUID.randomUUID().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

}
