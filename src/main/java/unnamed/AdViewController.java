/*
 * Extends AdStateListener with placement lookup, preparing, showing, dismissing, enabling and
 * listener setting.
 */
package unnamed;

public interface AdViewController extends AdStateListener {

    void markUnloaded();

    String getPlacement();

    void prepare();

    void show();

    void showWithAnimation(boolean animate);

    void dismiss();

    void setListener2(AdStateListener listener);

    void setEnabled(boolean enabled);
}
