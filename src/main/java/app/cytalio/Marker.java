/*
 * An empty interface with no methods, usable only as a type tag.
 */
package app.cytalio;

public interface Marker {
}
