/*
 * Table from Lifecycle.Event ordinal to case number. ON_PAUSE maps to 1, ON_STOP to 2, ON_DESTROY
 * to 3 and ON_RESUME to 4. ON_CREATE, ON_START and ON_ANY stay 0.
 */
package app.benefits;

// Lifecycle event mapping
public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$o_2;

    static {
        // The table is sized from values(), so every event has a slot and lookups stay in range.
        int[] mapping = new int[androidx.lifecycle.Lifecycle.Event.values().length];

        try {
            // Each constant is guarded on its own, so one missing constant leaves only its own
            // slot at 0.
            mapping[androidx.lifecycle.Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[androidx.lifecycle.Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[androidx.lifecycle.Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[androidx.lifecycle.Lifecycle.Event.ON_RESUME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        $SwitchMap$androidx$lifecycle$o_2 = mapping;
    }
}
