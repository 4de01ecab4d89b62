/*
 * Maps Lifecycle.Event ordinals to switch indices: ON_START to 1, ON_STOP to 2, all others to 0.
 */
package app.voice6;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMappings {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
