/*
 * Declares a marker interface with no members; implementing it adds no behavior.
 */
package app.chat;

public interface ChatItem2 {
}
