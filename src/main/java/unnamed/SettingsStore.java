/*
 * Marker interface that adds nothing to what AdViewController declares.
 */
package unnamed;

public interface SettingsStore extends AdViewController {
}
