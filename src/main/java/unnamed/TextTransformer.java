/*
 * Singleton front end for three string codecs: StringCodec serves encodeText and decodeText,
 * StringCipher serves formatText, and StringCipher2 serves encodeSecure and decodeSecure. Each
 * call creates a new codec, so no codec state carries from one call to the next. Null or empty
 * input returns an empty string and no codec is created.
 */
package unnamed;

import android.text.TextUtils;

public class TextTransformer {
    private TextTransformer() { }

    public static TextTransformer getInstance() {
        return InstanceHolder.get();
    }

    public String encodeText(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        StringCodec stringCodec = new StringCodec();
        return stringCodec.encode(str);
    }

    public String decodeText(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        StringCodec stringCodec = new StringCodec();
        // Decoding goes through the codec's transform method, not its encode method.
        return stringCodec.transform(str);
    }

    public String formatText(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        StringCipher stringCipher = new StringCipher();
        return stringCipher.encode(str);
    }

    public String encodeSecure(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        StringCipher2 stringCipher2 = new StringCipher2();
        return stringCipher2.encode(str);
    }

    public String decodeSecure(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        StringCipher2 stringCipher2 = new StringCipher2();
        return stringCipher2.transform(str);
    }

    /**
     * The JVM sets INSTANCE when this holder is first used, which is the first get call, so the
     * singleton is created lazily and thread-safely without locks.
     */
    static class InstanceHolder {
        private static final TextTransformer INSTANCE = new TextTransformer();

        private static TextTransformer get() {
            return INSTANCE;
        }
    }

}
