/*
 * Adds an integer status callback to the AdViewController contract.
 */
package unnamed;

public interface IntResultCallback extends AdViewController {
    void onStatus(int status);
}
