/*
 * Produces a string from an Android Context through one method.
 */
package unnamed;

import android.content.Context;

public interface ContextStringProvider {
        String provide(Context context);
    }
