/*
 * Callback contract: resolve an ad code, report loads and events.
 */
package unnamed;

public interface InfoAdCallback {
    int fetchAdCode(String p0);

    void onAdLoaded(String p0);

    void onAdEvent(String p0, int p1);
}
