/*
 * Callbacks for an ad's close and shown events.
 */
package unnamed;

public interface AdStateListener {
  void onAdClosed2();

  void onShown();
}
