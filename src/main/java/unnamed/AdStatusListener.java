/*
 * Contract for an object that takes a key and tracks a loading flag.
 */
package unnamed;

public interface AdStatusListener {

    void setKey(String key);

    void setLoading(boolean loading);

    boolean isLoading();
}
