/*
 * Static checks over arrays. An array is empty when it is null or has zero length. The contains
 * methods stop at the first match.
 */
package unnamed;

public class ArrayUtils {
    public static boolean isEmpty(String[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * The values array and each of its elements must be non-null, because the loop dereferences
     * both.
     */
    public static boolean contains(String target, String[] values) {
        for (String value : values) {
            if (value.equals(target)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsInt(int target, int[] values) {
        boolean result = false;
        for (int value : values) {
            if (value == target) {
                result = true;
                break;
            }
        }
        return result;
    }
}
