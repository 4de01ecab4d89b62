package app.chat;

import app.model.ConsecutiveGroup;
import java.time.Instant;
import java.util.Map;
import java.util.Set;

/**
 * Composable lambda that renders a tool group row with the captured arguments.
 */
public final class TurnSummaryContent implements jc.n_2 {
    public final ConsecutiveGroup toolKind;
    public final Instant timestamp;
    public final jc.a_2 action;
    public final a1.r_2 enabled;
    public final int count;
    public final Set tools;
    public final Map metadata;
    public final int flags;
    public final int extraFlags;

    public TurnSummaryContent(ConsecutiveGroup consecutiveGroup, Instant timestamp, jc.a_2 action, a1.r_2 modifier, int count, Set tools, Map metadata, int flags, int extraFlags) {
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
        // Only the first flags value gets the low bit set; extraFlags passes through unchanged.
        // For example, flags 4 become 5.
        int updatedFlags = O0.b_2.K(this.flags | 1);
        ToolRowsKt.ToolGroup(this.toolKind, this.timestamp, this.action, this.enabled, this.count, this.tools, this.metadata, (O0.p_2) composer, updatedFlags, this.extraFlags);
        return Vb.r_2.a;
    }
}
