/*
 * Replays ThemeSetup.ThemedContent with three captured booleans and a composable content slot,
 * taking the Composer from arg1 and requiring arg2 to be an Integer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleLambda implements Function2 {
    public final boolean enabled;
    public final boolean checked;
    public final boolean pressed;
    /**
     * Whatever its name says, this field holds the contentSlot constructor argument and goes to
     * ThemedContent in its fourth position.
     */
    public final ComposableLambda modifier;
    public final int changed;
    public final int changedFlags;

    public ToggleLambda(boolean enabled, boolean checked, boolean pressed, ComposableLambda contentSlot, int changed, int changedFlags) {
        this.enabled = enabled;
        this.checked = checked;
        this.pressed = pressed;
        this.modifier = contentSlot;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).getClass();
        // Bit 0 is set only on changed; changedFlags passes through as given as the final
        // argument.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ThemeSetup.ThemedContent(this.enabled, this.checked, this.pressed, modifier, composer, updated, this.changedFlags);
        return Unit.INSTANCE;
    }
}
