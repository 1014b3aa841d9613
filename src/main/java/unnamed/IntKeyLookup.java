/*
 * Maps an integer key to a string through one lookup method.
 */
package unnamed;

public interface IntKeyLookup {
        String lookup(int key);
    }
