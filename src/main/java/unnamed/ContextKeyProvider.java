/*
 * Contract for resolving a string key from an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextKeyProvider {
    String resolveKey(Context activity);
}
