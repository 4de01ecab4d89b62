package app.notification

/**
 * The value the notification-config frames (getNotificationConfig, updateNotificationConfig) keep across a
 * suspension. No file reads a member of it, so it holds none.
 */
class NotificationConfig
