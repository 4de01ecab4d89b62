/*
 * Three roles, ASSISTANT first; Companion holds one MessageRoleCompanion instance.
 */
package app.model;

public enum MessageRole {
    ASSISTANT,
    USER,
    SYSTEM
    ;

    public static final MessageRoleCompanion Companion = new MessageRoleCompanion();
}
