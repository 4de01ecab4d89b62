/*
 * Maps lifecycle events to case labels: ON_RESUME to 1, ON_PAUSE to 2, every other event to 0.
 */
package app.cytalio;

import androidx.lifecycle.Lifecycle;

// Lookup table from lifecycle event ordinals to switch case labels.
public abstract class LifecycleSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] table = new int[Lifecycle.Event.values().length];
        // Catching NoSuchFieldError lets the table still load if a constant is missing at runtime;
        // that entry stays 0.
        try {
            table[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = table;
    }
}
