package unnamed;

import android.content.Context;

public class FileLocator {

    private Context context;
    private Identifiable locator;

    public FileLocator(Context context) {
        this.context = context;
        this.locator = new ContextValueReader(context, AdConstants.KEY);
    }

    /**
     * Returns the id ContextValueReader reads under AdConstants.KEY.
     */
    public String getPath() {
        return this.locator.getId();
    }
}
