/*
 * Encodes a parameter with the TextTransformer singleton; null or empty input returns an empty
 * string without calling it.
 */
package unnamed;

import android.text.TextUtils;

public class StringEncoder {

    /**
     * 转换字符串，空字符串返回空串
     */
    public static String encodeParam(String str) {
        if (TextUtils.isEmpty(str)) return "";

        return TextTransformer.getInstance().encodeText(str);
    }
}
