/*
 * An interface that adds no members beyond those inherited from Marker3.
 */
package app.chat;

public interface ListenerContract extends Marker3 {
}
