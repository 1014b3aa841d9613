/*
 * Declares a loader that builds an AdViewController for a URL, a placement, an activity and a
 * container.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdProvider2 {
    AdViewController load(String url, String placementId, Activity activity, ViewGroup container, AdListener4 listener);
}
