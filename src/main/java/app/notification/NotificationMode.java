/*
 * Three display modes: suppressed, in-app banner, or system notification.
 */
package app.notification;

/**
 * <p>Display mode.</p>
 * 
 */
public enum NotificationMode {
    SUPPRESS,
    IN_APP_BANNER,
    SYSTEM_NOTIFICATION;

}
