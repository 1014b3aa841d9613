/*
 * Callbacks an ad fires: no ad (with code and message), shown, clicked, closed.
 */
package unnamed;

public interface AdListener4 {
    void onNoAd(int code, String message);
    void onAdShow();
    void onAdClick();
    void onAdClose();
}
