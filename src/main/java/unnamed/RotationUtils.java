/*
 * Reads a count from a new CacheMonitor on the activity and returns it only if
 * AdErrorCode.VALID_CODES contains it; otherwise, or with no activity, returns -1.
 */
package unnamed;

import android.app.Activity;

public class RotationUtils {

    public static int getDisplayRotation(Activity activity) {
        if (activity != null) {
            int rotation = new CacheMonitor(activity).getCount();
            if (ArrayUtils.containsInt(rotation, AdErrorCode.VALID_CODES)) {
                return rotation;
            }
        }
        return -1;
    }

}
