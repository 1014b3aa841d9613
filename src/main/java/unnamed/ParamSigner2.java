/*
 * Implements ConfigLookup by delegating to StringArrayUtils with the PrefsManager singleton for
 * the stored Context. Both lookups return an empty string when the context is null, prefs or key
 * is empty, or the delegate throws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ParamSigner2 implements ConfigLookup {

    private Context context;

    public ParamSigner2(Context context) {
        this.context = context;
    }

    @Override
    public String lookupValues(String prefs, String key, String[] cmd) {
        String values = "";
        if (this.context == null || TextUtils.isEmpty(prefs) || TextUtils.isEmpty(key))
            return values;

        try {
            // The delegate takes key before prefs, the reverse of this method's parameter order.
            values = StringArrayUtils.lookupValues(key, prefs, cmd, PrefsManager.getInstance(this.context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }

    @Override
    public String lookupValue(String prefs, String key) {
        String values = "";
        if (this.context == null || TextUtils.isEmpty(prefs) || TextUtils.isEmpty(key))
            return values;

        try {
            // Same key-then-prefs order as the multi-value lookup above.
            values = StringArrayUtils.lookupValue(key, prefs, PrefsManager.getInstance(this.context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }
}
