/*
 * Receives a load result: a path on success, or a code and message.
 */
package unnamed;

public interface LoadCallback {
    void onSuccess(String path);

    void onFailed(int code, String msg);
}
