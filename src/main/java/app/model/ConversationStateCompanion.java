/*
 * Memberless final class; SessionStatus.Companion holds one instance of it.
 */
package app.model;

public final class ConversationStateCompanion {
}
