/*
 * Supplies an identifier by reading the string configured for the stored key from the Android
 * Context through ConfigUtils. A failing read is printed and yields an empty string instead of an
 * exception.
 */
package unnamed;

import android.content.Context;

public class ContextValueReader implements Identifiable {
    private String key;
    private Context context;

    public ContextValueReader(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public String getId() {
        String configStringSafe;
        try {
            configStringSafe = ConfigUtils.getConfigStringSafe(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            configStringSafe = "";
        }
        return configStringSafe;
    }

}
