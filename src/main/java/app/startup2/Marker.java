/*
 * Declares no members, so implementing it adds nothing to a class.
 */
package app.startup2;

public interface Marker {
}
