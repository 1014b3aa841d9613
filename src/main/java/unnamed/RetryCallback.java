/*
 * Two-method callback: one method asks for a retry, the other aborts.
 */
package unnamed;

public interface RetryCallback {
    void onRetry();

    void onAbort();
}
