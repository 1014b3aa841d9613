/*
 * Declares a draw-video controller type as an AdViewController with no added members.
 */
package unnamed;

public interface DrawVideoAdController extends AdViewController {
}
