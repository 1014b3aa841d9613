/*
 * Splash ad callbacks adding time-over, loaded and skip events to AdListener4.
 */
package unnamed;

public interface AdListener3 extends AdListener4 {

    void onAdTimeOver();

    void onAdLoaded();

    void onAdSkip();

}
