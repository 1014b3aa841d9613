/*
 * Maps an integer index to its SystemPropertyHelper value, switching to that index's fallback
 * value when the primary one is null or empty.
 */
package unnamed;

import android.text.TextUtils;

public class IndexedValueProvider
        implements IntKeyLookup {
    @Override
    public String lookup(int index) {
        String value = SystemPropertyHelper.getValue(index);
        return TextUtils.isEmpty(value) ? SystemPropertyHelper.getFallbackValue(index) : value;
    }
}
