/*
 * Stores a label, an AdProvider5 and a name given at construction, then builds a RequestConfig
 * from them plus a caller-supplied value through RequestConfigFactory, passing fixed numeric
 * settings. Any exception during creation is printed and becomes a null result, so callers must
 * check for null.
 */
package unnamed;

import android.text.TextUtils;

public class ConfigLoader {

    private String label;
    private AdProvider5 context;
    private String name;

    public ConfigLoader(String str, AdProvider5 adProvider5, String str2) {
        label = str;
        context = adProvider5;
        name = str2;
    }

    public RequestConfig createRequest(String value) {
        RequestConfig request;
        try {
            // falls back to the default label when none was given
            request = RequestConfigFactory.create(context,
                    name, value,
                    !TextUtils.isEmpty(label) ? label
                    : AdConstants.DEFAULT_LABEL,
                    "", 300, 1000, 20, 2, 1, 2, 1, 3000L, 2);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

}
