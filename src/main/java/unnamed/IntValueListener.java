/*
 * Callback that receives a single int, on top of everything AdViewController declares.
 */
package unnamed;

public interface IntValueListener extends AdViewController {
  void onIntValue(int value);
}
