/*
 * Removes every child from a non-empty container and returns it; a null container is returned as
 * null.
 */
package unnamed;

import android.view.ViewGroup;

public class ViewGroupUtils {

    public static synchronized ViewGroup clearViews(ViewGroup container) {
        if (null != container && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        return container;
    }
}
