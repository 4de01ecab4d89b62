package voice.settings;

/**
 * How a running realtime voice session presents itself outside the app: as the floating ball overlay,
 * or through its notification only.
 */
public enum FloatingMode {
    SHOW_FLOATING_BALL,
    NOTIFICATION_ONLY
}
