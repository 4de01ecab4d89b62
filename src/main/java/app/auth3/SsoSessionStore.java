/*
 * Marker interface that adds no members to EmptyMarker.
 */
package app.auth3;

public interface SsoSessionStore extends EmptyMarker {
}
