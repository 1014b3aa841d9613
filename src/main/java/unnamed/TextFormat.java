/*
 * Builds strings by joining a prefix with a number; formatLong instead puts one random digit in
 * front.
 */
package unnamed;

public class TextFormat {
    public static String formatInt(int value) {
        return concatInt(ParamKeys.NUMBER_PREFIX, value);
    }

    public static String formatLong(long value) {
        SharedRandom instance = SharedRandom.getInstance();
        // Prefixes a digit from 0 to 8 taken from the shared Random; for example, 42 with a draw
        // of 5 gives "542".
        return String.valueOf(instance.getRandom().nextInt(9)) + value;
    }

    public static String formatPrefixed(int value) {
        return concatInt(Delimiters.INDEX_PREFIX, value);
    }

    public static String concatInt(String str, int value) {
        return str + value;
    }
}
