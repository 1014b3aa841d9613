/*
 * Reads and writes settings through a PrefsManager passed into each call, so the singleton itself
 * holds no state. Getters build their key from two caller strings plus a fixed AdConstants suffix,
 * while writers build it from a prefix and the caller key. putEncoded and getEncoded pair up under
 * one prefixed key: TextTransformer encodes the value on write and decodes it on read.
 */
package unnamed;

import android.text.TextUtils;

public class SettingsHelper {

    private SettingsHelper() {

    }

    /**
     * The holder class is loaded, and INSTANCE created, only on the first getInstance call, giving
     * lazy one-time construction without explicit locking.
     */
    static class InstanceHolder {
        private static final SettingsHelper INSTANCE = new SettingsHelper();

        private static SettingsHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static SettingsHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean isEnabled(PrefsManager prefsManager, String str, String str2) {
        String joinThree = TextUtil.joinThree(str, str2, AdConstants.SUFFIX_ENABLED);

        if (prefsManager.getBoolean(joinThree)) {
            return true;
        }

        return false;
    }

    public boolean isAllowed(PrefsManager prefsManager, String str, String str2) {
        return prefsManager.getBoolean(TextUtil.joinThree(str, str2, AdConstants.SUFFIX_ALLOWED));
    }

    /**
     * Stored values of zero or below, such as 0 or -5, fall back to 3000; a stored 500 is returned
     * as 500.
     */
    public long getTimeout(PrefsManager prefsManager, String str, String str2) {
        long longValue = prefsManager.getLong(TextUtil.joinThree(str, str2, AdConstants.SUFFIX_TIMEOUT));
        return longValue <= 0 ? 3000L : longValue;
    }

    /**
     * Only a stored 1 gives true; -1, 0, 2 or any other integer gives false.
     */
    public boolean getBooleanFlag(PrefsManager prefsManager, String str, String str2) {
        int intValue = prefsManager.getInt(TextUtil.joinThree(str, str2, AdConstants.SUFFIX_FLAG));
        if (intValue == -1) {
            return false;
        }

        //this means that if the boolean flag has more value chances it will result in false
        if (intValue == 1) {
            return true;
        }

        return false;
    }

    public String getStringValue(PrefsManager prefsManager, String str, String str2) {
        return prefsManager.getString(TextUtil.joinThree(str, str2, AdConstants.SUFFIX_VALUE));
    }

    public String getAltStringValue(PrefsManager prefsManager, String str, String str2) {
        return prefsManager.getString(TextUtil.joinThree(str, str2, AdConstants.SUFFIX_ALT_VALUE));
    }

    /**
     * Returns true only when the value from encryptString splits into exactly one token equal to
     * str2. For example, two tokens return false even if the first equals str2.
     */
    public boolean matchesSingleToken(PrefsManager prefsManager, String str, String str2) throws Exception {
        String encryptString = StringCryptoUtil.encryptString(prefsManager, str);
        //if string is empty, it implies that it does not match the token
        if (TextUtils.isEmpty(encryptString)) {
            return false;
        }

        String[] splitString = splitTokens(encryptString);
        //if there's only 1 token, and it equals the second string, then it matches the token
        if ((splitString.length == 1) && str2.equals(splitString[0])) {
            return true;
        }

        return false;
    }

    public void putSecretString(PrefsManager prefsManager, String str, String str2) {
        prefsManager.putString(TextUtil.joinTwo(AdConstants.SECRET_PREFIX, str), str2);
    }

    public void putString(PrefsManager prefsManager, String str, String str2) {
        prefsManager.putString(TextUtil.joinTwo(AdConstants.PREFIX_STRING, str), str2);
    }


    /**
     * Here the suffix goes after the caller key, unlike putString and putSecretString, which put a
     * prefix before it.
     */
    public void putBoolean(PrefsManager prefsManager, String str, boolean z) {
        prefsManager.putBoolean(TextUtil.joinTwo(str, AdConstants.SUFFIX_BOOLEAN), z);
    }

    public void putEncoded(PrefsManager prefsManager, String str, String str2) {
        String encodeText = TextTransformer.getInstance().encodeText(str2);
        prefsManager.putString(TextUtil.joinTwo(AdConstants.PREFIX_ENCODED, str), encodeText);
    }

    public String getEncoded(PrefsManager prefsManager, String str) {
        String string = prefsManager.getString(TextUtil.joinTwo(AdConstants.PREFIX_ENCODED, str));
        // An absent or empty stored value returns "" without calling decodeText.
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        return TextTransformer.getInstance().decodeText(string);
    }

    /**
     * matchesSingleToken relies on the token count this split returns.
     */
    public String[] splitTokens(String str) {
        return ConfigUtils.splitString(str, Delimiters.TOKEN_SEPARATOR);
    }
}
