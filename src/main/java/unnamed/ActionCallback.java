/*
 * Two-method callback: one method reports a granted outcome, the other a denied one.
 */
package unnamed;

public interface ActionCallback {
    void onGranted();

    void onDenied();
}
