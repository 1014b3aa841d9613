/*
 * Listener contract that receives a callback parameter once an ad is ready.
 */
package unnamed;

public interface AdReadyListener extends AdListener4 {
    void onAdReady(AdCallbackParam extra);
}
