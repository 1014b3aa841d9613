/*
 * Hands every caller one lazily created singleton and a single shared java.util.Random.
 */
package unnamed;

import java.util.Random;

public class SharedRandom {
  private SharedRandom() {
  }
  public static SharedRandom getInstance() {
    return SharedRandomHolder.getInstance();
  }
  public Random getRandom() {
    return SharedRandomHolder.getRandom();
  }
  static class SharedRandomHolder {
    private static final SharedRandom instance = new SharedRandom();
    /**
     * Every caller draws from the same generator, so values from different callers come from one
     * sequence.
     */
    private static final Random random = new Random();
    private static SharedRandom getInstance() {
      return instance;
    }
    private static Random getRandom() {
      return random;
    }
  }
}
