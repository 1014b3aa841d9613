package unnamed;

/**
 * Marker interface that adds no members to AdViewController.
 */
public interface AdListener2 extends AdViewController {
}
