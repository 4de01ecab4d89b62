/*
 * Captures the arguments of one ToolRowsKt.ToolGroup call and replays that call with the Composer
 * passed to invoke, as a restartable composable body.
 */
package app.chat;

import app.model.ConsecutiveGroup;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TurnSummaryContent implements Function2<Object, Object, Object> {
    public final ConsecutiveGroup toolKind;
    public final Instant timestamp;
    public final Function0 action;
    public final Modifier enabled;
    public final int count;
    public final Set tools;
    public final Map metadata;
    public final int flags;
    public final int extraFlags;

    /**
     * The ConsecutiveGroup is stored in toolKind and the Modifier in enabled; the other parameters
     * keep their names.
     */
    public TurnSummaryContent(ConsecutiveGroup consecutiveGroup, Instant timestamp, Function0 action, Modifier modifier, int count, Set tools, Map metadata, int flags, int extraFlags) {
        this.toolKind = consecutiveGroup;
        this.timestamp = timestamp;
        this.action = action;
        this.enabled = modifier;
        this.count = count;
        this.tools = tools;
        this.metadata = metadata;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The low bit is set on the captured flags before updateChangedFlags, so flags 4 passes 5
        // in. extraFlags goes through unchanged as the last argument.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Arguments follow ToolGroup's order, with the Composer and the masks last.
        ToolRowsKt.ToolGroup(this.toolKind, this.timestamp, this.action, this.enabled, this.count, this.tools, this.metadata, (Composer) composer, updatedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
