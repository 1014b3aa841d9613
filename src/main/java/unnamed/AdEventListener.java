/*
 * Declares a listener type that adds no members to AdListener4.
 */
package unnamed;

public interface AdEventListener extends AdListener4 {
}
