/*
 * Callback reporting a request's string result, or a failure code with a message.
 */
package unnamed;

public interface RequestCallback {
  void onSuccess(String result);

  void onFailed(int code, String message);
}
