/*
 * Five session states, IDLE last; Companion holds a ConversationStateCompanion.
 */
package app.model;

public enum SessionStatus {
    WAITING_FOR_APPROVAL,
    RUNNING,
    COMPLETED,
    FAILED,
    IDLE
    ;

    public static final ConversationStateCompanion Companion = new ConversationStateCompanion();
}
