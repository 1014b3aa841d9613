/*
 * Declares count, readiness and enabled queries plus a tag setter.
 */
package unnamed;

public interface AdStatusSource {
    int getCount();
    boolean isReady();
    void setTag(String tag);
    boolean isEnabled();
}
