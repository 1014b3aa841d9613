/*
 * Small static string helpers: a null-or-empty test, a default for empty text, membership in an
 * array by equals, and splitting into a list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || "".equals(str);
    }

    public static String defaultIfEmpty(String test, String valueIfEmpty) {
        return TextUtils.isEmpty(test) ? valueIfEmpty : test;
    }

    /**
     * equals is called on each array item, so the array must not hold nulls, while a null str
     * simply never matches.
     */
    public static boolean containsIn(String str, String[] strArr) {
        for (String item : strArr) {
            if (item.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * c is taken literally by contains but as a regular expression by split; when it is absent,
     * str alone is the single element. split drops trailing empty parts, so "a,b," with "," gives
     * [a, b], and a lone "," gives an empty list.
     */
    public static List<String> splitToList(String str, String c) {
        ArrayList arrayList = new ArrayList();
        if (!str.contains(c)) {
            arrayList.add(str);
            return arrayList;
        }
        try {
            String[] split = str.split(c);
            if (ArrayUtils.isEmpty(split)) {
                return arrayList;
            }
            for (String part : split) {
                arrayList.add(part);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
