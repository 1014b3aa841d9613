/*
 * Builds an ad view controller for an area and id by resolving a PrefsManager for the activity and
 * delegating to ViewHandlerFactory. The first load method fetches the manager and hands it to the
 * second, which checks the inputs and returns null when any are missing or invalid or when
 * creation throws.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class PopupLoader implements AdProvider2 {
    @Override
    public AdViewController load(String area, String id, Activity context, ViewGroup container,
            AdListener4 listener) {
        if (null == context) {
            return null;
        }
        PrefsManager mgr = PrefsManager.getInstance(context);
        if (null == mgr) {
            return null;
        }

        return load(mgr, area, id, context, container, listener);
    }

    public AdViewController load(PrefsManager mgr, String area, String id, Activity context,
            ViewGroup container, AdListener4 listener) {
        if (TextUtils.isEmpty(area)
                || TextUtils.isEmpty(id)
                || null == context) {
            return null;
        }

        // A null manager from the caller is replaced by the activity's shared instance.
        PrefsManager manager = null == mgr ? PrefsManager.getInstance(context) : mgr;

        AdViewController loader = null;
        try {
            // A non-null listener must be an AdLoaderListener for the cast below, while a null
            // listener reaches the factory as null.
            if (null != listener && !(listener instanceof AdLoaderListener)) {
                return null;
            }

            loader = ViewHandlerFactory.createHandler(manager,
                    area,
                    id,
                    context,
                    container,
                    (AdLoaderListener) listener);
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets null.
            e.printStackTrace();
        }
        return loader;
    }

}
