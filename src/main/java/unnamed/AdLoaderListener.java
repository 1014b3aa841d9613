/*
 * Marker interface: an AdListener4 subtype that adds no methods.
 */
package unnamed;

public interface AdLoaderListener extends AdListener4 {}
