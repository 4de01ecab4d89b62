/*
 * Lookup table from each SyncState ordinal to a case number, POLL 1, SSE_PRIMARY 2, SSE_TRAILING
 * 3, IDLE 4 and DEBOUNCING 5, with 0 for any other constant.
 */
package app.chat;

public abstract class StreamPhaseSwitchMap {
    public static final int[] $SwitchMap$app$chat$StreamPhase;

    static {
        // Sized by SyncState.values(), so every ordinal indexes a slot; a swallowed
        // NoSuchFieldError leaves that entry at 0.
        int[] ordinals = new int[SyncState.values().length];
        try {
            ordinals[SyncState.POLL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SyncState.SSE_PRIMARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SyncState.SSE_TRAILING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SyncState.IDLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SyncState.DEBOUNCING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$StreamPhase = ordinals;
    }
}
