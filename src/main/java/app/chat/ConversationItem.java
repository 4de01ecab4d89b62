/*
 * Empty marker interface that declares no members.
 */
package app.chat;

public interface ConversationItem {
}
