/*
 * Builds two ordinal-to-case tables for switch statements, one over NotificationMode and one over
 * SessionEventType. Each table is sized by its enum's values() length, and each listed constant
 * gets a fixed case number starting at 1; an unlisted slot stays 0.
 */
package app.notification;

import app.voice4.SessionEventType;

/**
 * <p>SwitchMap companion for {@link NotificationMode} and {@link SessionEventType}.</p>
 */
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$notification$NotificationMode;
    public static final int[] $SwitchMap$events$NotificationType;

    static {
        // SUPPRESS 1, IN_APP_BANNER 2, SYSTEM_NOTIFICATION 3.
        int[] modeMap = new int[NotificationMode.values().length];
        // A NoSuchFieldError means the constant is absent at run time; its slot then stays 0 and
        // initialization continues.
        try {
            modeMap[NotificationMode.SUPPRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[NotificationMode.IN_APP_BANNER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[NotificationMode.SYSTEM_NOTIFICATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$notification$NotificationMode = modeMap;
        // SESSION_COMPLETED 1 through PENDING_INTERACTION 5, in the order written below.
        int[] typeMap = new int[SessionEventType.values().length];
        try {
            typeMap[SessionEventType.SESSION_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[SessionEventType.NEEDS_INPUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[SessionEventType.PLAN_REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[SessionEventType.APPROVAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[SessionEventType.PENDING_INTERACTION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$events$NotificationType = typeMap;
    }
}
