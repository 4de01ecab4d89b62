/*
 * Maps each TriggerReason ordinal to a switch case number: TIMEOUT 1, NETWORK_CHANGE 2,
 * LIFECYCLE_CHANGE 3.
 */
package app.notification;

/**
 * <p>SwitchMap companion for {@link TriggerReason}.</p>
 */
public abstract class TriggerReasonMap {
    public static final int[] $SwitchMap$app$notification$TriggerReason;

    static {
        int[] map = new int[TriggerReason.values().length];
        // Guarded so a constant missing at run time leaves its slot 0 instead of failing class
        // load.
        try {
            map[TriggerReason.TIMEOUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TriggerReason.NETWORK_CHANGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TriggerReason.LIFECYCLE_CHANGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$notification$TriggerReason = map;
    }
}
