/*
 * Memberless final class; MessageRole.Companion holds one instance of it.
 */
package app.model;

public final class MessageRoleCompanion {
}
