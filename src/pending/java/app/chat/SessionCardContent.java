package app.chat;

import java.time.Instant;

/**
 * Composable lambda that renders one task card with the captured arguments.
 */
public final class SessionCardContent implements jc.n_2 {
    public final TaskContextMenuState item;
    public final Instant timestamp;
    public final boolean enabled;
    public final jc.a_2 onAction1;
    public final jc.a_2 onAction2;
    public final jc.a_2 onAction3;
    public final jc.a_2 onAction4;
    public final jc.a_2 onAction5;
    public final jc.a_2 onAction6;
    public final a1.r_2 modifier;

    /**
     * The changed argument is accepted but not stored; invoke uses a fixed value instead.
     */
    public SessionCardContent(TaskContextMenuState item, Instant timestamp, boolean enabled, jc.a_2 onAction1, jc.a_2 onAction2, jc.a_2 onAction3, jc.a_2 onAction4, jc.a_2 onAction5, jc.a_2 onAction6, a1.r_2 modifier, int changed) {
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
        // Uses a constant flag value on every call, whatever changed value the caller passes.
        int flags = O0.b_2.K(805306369);
        // Every action and the modifier go through unchanged; this class adds no behavior of its
        // own.
        ArtifactComposablesKt.TaskCard(this.item, this.timestamp, this.enabled, this.onAction1, this.onAction2, this.onAction3, this.onAction4, this.onAction5, this.onAction6, this.modifier, (O0.p_2) composer, flags);
        return Vb.r_2.a;
    }
}
