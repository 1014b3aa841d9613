/*
 * Marker interface that adds nothing to AdViewController.
 */
package unnamed;

public interface SplashExtraListener extends AdViewController{
}
