/*
 * Contract for building an AdViewController from ids, a type, an activity, a container, options
 * and a listener.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdControllerFactory {
  AdViewController create(String id, String name, int type, Activity activity,
      ViewGroup container, String option, String extra, AdListener4 listener);
}
