/*
 * Marker interface that adds nothing beyond the AdViewController contract it extends.
 */
package unnamed;

public interface DialogResultHandler extends AdViewController {
}
