/*
 * Builds composite keys by joining parts with Delimiters.SEPARATOR and uses them to read and write
 * through PrefsManager. report stores a value under adName, tag and key joined together. getString
 * reads under key joined with STRING_KEY.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TextUtil {

    public static void report(
            PrefsManager manager, String adName, String tag, String key, Object value) {
        String numberKey = joinThree(adName, tag, key);

        manager.putObject(numberKey, value, new String[0]);
    }

    public static Map<String, Object> wrapValue(Object value) {
        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put(AdConstants.VALUE_KEY, value);
        return map;
    }
    /**
     * Gives one+SEP+two+SEP+three, the same layout joinFour uses for four parts.
     */
    public static String joinThree(String one, String two, String three) {
        return joinTwo(one + Delimiters.SEPARATOR + two, three);
    }

    public static String joinTwo(String first, String second) {
        return first + Delimiters.SEPARATOR + second;
    }

    /**
     * The result has no leading or trailing separator. For example, with "_" as the separator,
     * "a","b","c","d" gives "a_b_c_d".
     */
    public static String joinFour(String a, String b, String c, String d) {
        return a + Delimiters.SEPARATOR + b + Delimiters.SEPARATOR + c + Delimiters.SEPARATOR + d;
    }

    public static String getString(PrefsManager manager, String key) {
        return manager.getString(joinTwo(key, AdConstants.STRING_KEY));
    }
    public static String joinArray(String first, String... remaining) {
        return joinArrayWithSeparator(first, Delimiters.SEPARATOR, remaining);
    }

    /**
     * Appends each remaining part followed by the separator, then puts first at the end. For
     * example, ("a", "-", "b", "c") gives "b-c-a". A null or empty remaining returns first
     * unchanged.
     */
    public static String joinArrayWithSeparator(String first, String separator, String... remaining) {
        if (remaining != null && remaining.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (String part : remaining) {
                builder.append(part);
                builder.append(separator);
            }
            first = builder.append(first).toString();
        }
        return first;
    }
}
