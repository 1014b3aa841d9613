/*
 * Lazily created singleton whose readCache returns the DeviceIdProvider value for a context, or an
 * empty string when the context is null.
 */
package unnamed;

import android.content.Context;

public class CacheAccess {

  /**
   * The instance is built when this holder class is first loaded, on the first getInstance call.
   */
  static class InstanceHolder {
    private static final CacheAccess instance = new CacheAccess();

    private static CacheAccess getInstance() {
      return instance;
    }
  }

  public static CacheAccess getInstance() {
    return InstanceHolder.getInstance();
  }

  public String readCache(Context context) {
    if (context == null) return "";
    DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
    return deviceIdProvider.provide(context);
  }
}
