/*
 * Eight thread buckets declared from ACTION_REQUIRED to EARLIER, with ordinals following that
 * order.
 */
package app.chat;

public enum ThreadBucket {
    ACTION_REQUIRED,
    IN_PROGRESS,
    IDLE,
    RECENT,
    TODAY,
    YESTERDAY,
    LAST_WEEK,
    EARLIER
}
