/*
 * Restart lambda for the turn activity row. When Compose calls it with a composer, it replays
 * DeviceScreens.turnActivity with the actions, panel state, two callbacks, enabled flag, modifier
 * and extra flags it captured. Because the fields hold the arguments of the first call, a
 * recomposition repeats that call unchanged.
 */
package app.chat;

import app.model.ConversationTurnActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ActionRowRenderer implements Function2<Object, Object, Object> {
    public final int kind;
    public final ConversationTurnActivity actions;
    public final PanelTab state;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final boolean enabled;
    public final Modifier modifier;
    /**
     * The changed mask saved from the first call, used to build the mask for the re-run.
     */
    public final int flags;
    public final int extraFlags;

    public ActionRowRenderer(ConversationTurnActivity actions, PanelTab state, Function1 onFirst, Function1 onSecond, boolean enabled, Modifier modifier, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.actions = actions;
        this.state = state;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Kind picks the branch, but the default branch makes the same call as case 0, so every
        // kind renders the same row.
        switch (this.kind) {
            case 0:
                Composer c0 = (Composer)composer;
                // Setting the low bit before updateChangedFlags marks the replay as a forced
                // re-run, which is how Compose restarts a scope. The extra flags go through
                // untouched.
                int changedFlags = this.flags | 1;
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags);
                // Note: extraFlags passed as last param of helper
                DeviceScreens.turnActivity(this.actions, this.state, this.onFirst, this.onSecond, this.enabled, this.modifier, c0, changed, this.extraFlags);
                break;
            default:
                Composer c1 = (Composer)composer;
                int changedFlags2 = this.flags | 1;
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
                DeviceScreens.turnActivity(this.actions, this.state, this.onFirst, this.onSecond, this.enabled, this.modifier, c1, changed2, this.extraFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
