/*
 * Four reasons for a resume, from a deep-link entry to a pending local submit.
 */
package app.chat;

public enum ResumeReason {
    DEEP_LINK_ENTRY,
    FOREGROUND_RESUME,
    QUESTION_TRANSITION,
    LOCAL_SUBMIT_PENDING,
}
