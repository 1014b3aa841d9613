/*
 * Narrows AdListener4 to a listener type that re-declares onAdClose.
 */
package unnamed;

public interface AdCloseListener extends AdListener4 {

    @Override
    void onAdClose();
}
