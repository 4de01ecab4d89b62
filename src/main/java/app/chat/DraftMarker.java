/*
 * An empty interface with no members. It only provides a common type that classes can implement.
 */
package app.chat;

public interface DraftMarker {
}
