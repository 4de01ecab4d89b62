/*
 * Captures the arguments of one ArtifactComposablesKt.TaskCard call and replays that call with the
 * Composer it is invoked with, as a restartable composable body.
 */
package app.chat;

import java.time.Instant;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class SessionCardContent implements Function2<Object, Object, Object> {
    public final TaskContextMenuState item;
    public final Instant timestamp;
    public final boolean enabled;
    public final Function0 onAction1;
    public final Function0 onAction2;
    public final Function0 onAction3;
    public final Function0 onAction4;
    public final Function0 onAction5;
    public final Function0 onAction6;
    public final Modifier modifier;

    /**
     * Ten values are captured in the order TaskCard takes them, item first and modifier last, with
     * the six callbacks in slot order.
     */
    public SessionCardContent(TaskContextMenuState item, Instant timestamp, boolean enabled, Function0 onAction1, Function0 onAction2, Function0 onAction3, Function0 onAction4, Function0 onAction5, Function0 onAction6, Modifier modifier, int changed) {
        this.item = item;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.onAction1 = onAction1;
        this.onAction2 = onAction2;
        this.onAction3 = onAction3;
        this.onAction4 = onAction4;
        this.onAction5 = onAction5;
        this.onAction6 = onAction6;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The mask comes from the same fixed constant on every call, so it does not depend on the
        // changed value given to invoke.
        int flags = RecomposeScopeImplKt.updateChangedFlags(805306369);
        // composer must be a Composer, or the cast throws before TaskCard runs.
        ArtifactComposablesKt.TaskCard(this.item, this.timestamp, this.enabled, this.onAction1, this.onAction2, this.onAction3, this.onAction4, this.onAction5, this.onAction6, this.modifier, (Composer) composer, flags);
        return Unit.INSTANCE;
    }
}
