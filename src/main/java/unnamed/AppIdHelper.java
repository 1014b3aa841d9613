/*
 * Reads an id from the context through a ContextValueReader keyed by AdConstants.KEY.
 */
package unnamed;

import android.content.Context;

public class AppIdHelper {

    private Context context;
    private Identifiable locator;

    public AppIdHelper(Context context) {
        this.context = context;
        // The reader is built once here, so every getAppId call reuses it.
        this.locator = new ContextValueReader(context, AdConstants.KEY);
    }

    /**
     * Returns the id ContextValueReader reads under AdConstants.KEY.
     */
    public String getAppId() {
        return this.locator.getId();
    }
}
