/*
 * Gives each floating mode a case number by its ordinal for use in switches; a mode without an
 * entry keeps 0.
 */
package voice.overlay;

import voice.settings.FloatingMode;

// Case numbers for switches over the floating mode.
public abstract class FloatingModeSwitchMap {
    public static final int[] FLOATING_MODE;

    static {
        int[] ordinals = new int[FloatingMode.values().length];
        try {
            ordinals[FloatingMode.SHOW_FLOATING_BALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[FloatingMode.NOTIFICATION_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The table is filled in a local array and assigned to the final field only after both
        // entries are set.
        FLOATING_MODE = ordinals;
    }
}
