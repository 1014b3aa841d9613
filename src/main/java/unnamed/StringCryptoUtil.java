/*
 * Reads values from PrefsManager under keys built by joining a base key with a type-specific
 * suffix from AdConstants.
 */
package unnamed;

public class StringCryptoUtil {

    public static String encryptString(PrefsManager prefsManager, String key) {
        return prefsManager.getString(TextUtil.joinTwo(key, AdConstants.STRING_KEY_SUFFIX));
    }

    public static int findIndex(PrefsManager prefsManager, String key) {
        // A stored -1 is returned as 1; every other int, including 0, passes through unchanged.
        int index = prefsManager.getInt(TextUtil.joinTwo(key, AdConstants.INT_KEY_SUFFIX));
        // -1 means no stored value
        return index == -1 ? 1 : index;
    }
}
