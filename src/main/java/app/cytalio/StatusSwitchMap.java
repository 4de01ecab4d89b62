/*
 * Builds a lookup table indexed by TaskFilter ordinal for switch statements over TaskFilter.
 */
package app.cytalio;

/**
 * Maps TaskFilter ordinals to switch cases 1 to 4; unmatched slots stay 0.
 */
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$qbot$StatusFilter;

    static {
        int[] map = new int[TaskFilter.values().length];
        // Each entry is guarded on its own, so a constant missing at run time raises
        // NoSuchFieldError only for its own slot, and the other entries are still filled.
        try {
            map[TaskFilter.Pending.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TaskFilter.Running.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TaskFilter.All.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TaskFilter.Completed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$qbot$StatusFilter = map;
    }
}
