/*
 * Declares two string operations, transform and encode, whose behavior each implementation
 * defines.
 */
package unnamed;

public interface StringTransformer {
    String transform(String value);

    String encode(String value);
}
