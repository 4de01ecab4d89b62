package app.chat;

import app.model.ConversationTurnActivity;

/**
 * Composable that draws the turn activity row; both kinds currently make the same call.
 */
public final class ActionRowRenderer implements jc.n_2 {
    public final int kind;
    public final ConversationTurnActivity actions;
    public final PanelTab state;
    public final jc.k_2 onFirst;
    public final jc.k_2 onSecond;
    public final boolean enabled;
    public final a1.r_2 modifier;
    public final int flags;
    public final int extraFlags;

    public ActionRowRenderer(ConversationTurnActivity actions, PanelTab state, jc.k_2 onFirst, jc.k_2 onSecond, boolean enabled, a1.r_2 modifier, int flags, int extraFlags, int kind) {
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
        switch (this.kind) {
            case 0:
                O0.p_2 c0 = (O0.p_2)composer;
                // Sets the lowest changed bit so the row is treated as changed and always
                // recomposes.
                int changedFlags = this.flags | 1;
                int changed = O0.b_2.K(changedFlags);
                // Note: extraFlags passed as last param of helper
                DeviceScreens.TurnActivityRow(this.actions, this.state, this.onFirst, this.onSecond, this.enabled, this.modifier, c0, changed, this.extraFlags);
                break;
            default:
                O0.p_2 c1 = (O0.p_2)composer;
                int changedFlags2 = this.flags | 1;
                int changed2 = O0.b_2.K(changedFlags2);
                DeviceScreens.TurnActivityRow(this.actions, this.state, this.onFirst, this.onSecond, this.enabled, this.modifier, c1, changed2, this.extraFlags);
                break;
        }
        return Vb.r_2.a;
    }
}
