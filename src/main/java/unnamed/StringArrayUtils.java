/*
 * Static helpers for ordered string lists that AdProvider5 keeps as a single delimited string
 * under a key. The two lookup methods read that string through StringCryptoUtil, split it with
 * SettingsHelper, and find the value after a given one. The other methods filter an array with
 * ConfigUtils.canDisplay, rotate it to start at a chosen index with priority values optionally
 * moved to the end, and join it back for storage under a key.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class StringArrayUtils {
    /**
     * Returns the token right after current, or an empty string when the stored string is empty,
     * holds one token, lacks current, or current is last. Example: tokens a,b,c with current b
     * gives c; with current c gives empty.
     */
    public static String getNextValue(String current, String key, AdProvider5 adProvider5) {
        String joined = StringCryptoUtil.encryptString(adProvider5, key);
        if (TextUtils.isEmpty(joined)) {
            return "";
        }
        String[] tokens = SettingsHelper.getInstance().splitTokens(joined);
        int length = tokens.length;
        if (length == 1) {
            current.equals(tokens[0]);
            return "";
        }
        int index = indexOf(current, tokens);
        if (index < 0) {
            return "";
        }
        int nextIndex = index + 1;
        if (nextIndex > length - 1) {
            return "";
        }
        return tokens[nextIndex];
    }


    /**
     * Same lookup as getNextValue, but scans forward from the following token and skips values
     * listed in excluded; when ArrayUtils.isEmpty reports excluded empty, the very next token is
     * returned.
     */
    public static String getNextValueExcluding(String current, String key, String[] excluded, AdProvider5 ID) {
        String joined = StringCryptoUtil.encryptString(ID, key);
        boolean isEmpty = TextUtils.isEmpty(joined);
        String str = "";
        if (isEmpty) {
            return str;
        }
        String[] tokens = SettingsHelper.getInstance().splitTokens(joined);
        int length = tokens.length;
        if (length == 1) {
            current.equals(tokens[0]);
            return str;
        }


        int index = indexOf(current, tokens);
        if (index < 0) {
            return str;
        }
        int nextIndex = index + 1;
        if (nextIndex > length - 1) {
            return str;
        }

        // first following value that is not excluded; the last one if all are
        for (int candidate = nextIndex; candidate < length; candidate++) {
            str = tokens[candidate];
            if (ArrayUtils.isEmpty(excluded) || !StringUtils.containsIn(str, excluded)) {
                break;
            }
        }
        return str;
    }


    /**
     * Keeps, in their original order, the entries for which ConfigUtils.canDisplay accepts the
     * given key and value. Removals go to a list copy, so the loop over the array is unaffected;
     * each rejection removes the first remaining equal entry.
     */
    public static String[] filterDisplayable(Activity activity, KeyValueStore keyValueStore, AdProvider5 adProvider5, String key, String[] strArr) {
        ArrayList arrayList = new ArrayList(Arrays.asList(strArr));
        for (String str : strArr) {
            if (!ConfigUtils.canDisplay(activity, keyValueStore, adProvider5, key, str)) {
                arrayList.remove(str);
            }
        }
        String[] strArr2;
        // If the typed toArray copy throws, the element-by-element toArray below builds the same
        // array instead.
        try {
            strArr2 = new String[arrayList.size()];
            arrayList.toArray(strArr2);
        } catch (Exception e) {
            e.printStackTrace();
            strArr2 = toArray(arrayList);
        }
        return strArr2;
    }

    // Rotates the array to start at index i; when moveListedToEnd is set, priority values
    // other than the starting one are appended after the rest.
    public static String[] rotateFrom(int i, String[] rawArray, boolean moveListedToEnd) {
        int i2 = i;
        String[] strArr = rawArray;
        // Index 0 without reordering is already in the wanted order, so the input array itself is
        // returned rather than a copy. In every other case i must be a valid index, since
        // strArr[i] is read next.
        if (i2 == 0 && !moveListedToEnd) {
            return strArr;
        }
        int length = strArr.length;
        String str = strArr[i2];
        ArrayList arrayList = new ArrayList(length);
        ArrayList arrayList2 = new ArrayList(length);
        // First pass takes entries from i to the end and drops empty ones; the starting value
        // stays in front even when it is a priority value.
        for (int i3 = i2; i3 < length; i3++) {
            String str2 = strArr[i3];
            if (!TextUtils.isEmpty(str2)) {
                if (!moveListedToEnd || TextUtils.equals(str, str2) || !StringUtils.containsIn(str2, AdConstants.PRIORITY_VALUES)) {
                    arrayList.add(str2);
                } else {
                    arrayList2.add(str2);
                }
            }
        }
        int i4 = 0;
        // Second pass wraps around to the entries before i, splitting them the same way but with
        // no exception for the starting value.
        while (i4 < i2) {
            String str3 = strArr[i4];
            if (!TextUtils.isEmpty(str3)) {
                if (!moveListedToEnd || !StringUtils.containsIn(str3, AdConstants.PRIORITY_VALUES)) {
                    arrayList.add(str3);
                } else {
                    arrayList2.add(str3);
                }
            }
            i4++;
        }
        // Set-aside priority values are appended only when the array has more than two entries;
        // otherwise they are left out of the result. Example: i=1 and {a,p,b,q} with p and q as
        // priority values gives {p,b,a,q}.
        if (moveListedToEnd && length > 2 && !CollectionUtils.isCollectionEmpty(arrayList2)) {
            Iterator<String> iterator = arrayList2.iterator();
            while (iterator.hasNext()) {
                arrayList.add(iterator.next());
            }
        }
        int size = arrayList.size();
        String[] strArr2;
        try {
            strArr2 = new String[size];
            arrayList.toArray(strArr2);
        } catch (Exception e) {
            e.printStackTrace();
            strArr2 = toArray(arrayList);
        }
        return strArr2;
    }

    /**
     * Element-by-element copy used when List.toArray fails; null elements are copied as null.
     */
    public static String[] toArray(List<String> list) {
        int size = list.size();
        String[] strArr = new String[size];
        for (int i = 0; i < size; i++) {
            strArr[i] = (String) list.get(i);
        }
        return strArr;
    }

    /**
     * Puts Delimiters.SEPARATOR between entries, with none trailing, so {a,b} gives a, separator,
     * b, and an empty array stores an empty string. The store key is built from key and
     * AdConstants.KEY_SEPARATOR by TextUtil.joinArray.
     */
    public static void joinAndStore(AdProvider5 context, String key, String[] strArr) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = strArr.length;
        for (int i = 0; i < length; i++) {
            stringBuilder.append(strArr[i]);
            if (i < length - 1) {
                stringBuilder.append(Delimiters.SEPARATOR);
            }
        }
        context.putObject(TextUtil.joinArray(key, AdConstants.KEY_SEPARATOR), (Object) stringBuilder.toString(), new String[0]);
    }

    /**
     * Linear search that returns the first matching position or -1. string must be non-null
     * because equals is called on it; null entries are simply skipped.
     */
    public static int indexOf(String string, String[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            if (string.equals(strArr[i])) {
                return i;
            }
        }
        return -1;
    }
}
