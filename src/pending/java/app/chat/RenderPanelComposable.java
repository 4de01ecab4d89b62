package app.chat;

public final class RenderPanelComposable implements jc.n_2 {

    public final SessionState sessionState;

    public final FlowState flowState;

    public final VoiceComposerState voiceComposerState;

    public final SessionComposerActions composerActions;

    public final jc.k_2 onEvent;

    public final boolean enabled;

    public final a1.r_2 modifier;

    public final boolean expanded;

    public final int changed;

    public RenderPanelComposable(SessionState sessionState, FlowState flowState, VoiceComposerState voiceComposerState, SessionComposerActions composerActions, jc.k_2 onEvent, boolean enabled, a1.r_2 modifier, boolean expanded, int changed) {
        this.sessionState = sessionState;
        this.flowState = flowState;
        this.voiceComposerState = voiceComposerState;
        this.composerActions = composerActions;
        this.onEvent = onEvent;
        this.enabled = enabled;
        this.modifier = modifier;
        this.expanded = expanded;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 forces the panel to recompose rather than skip.
        int flags = O0.b_2.K(this.changed | 1);
        ComposerQueue.renderPanel(this.sessionState, this.flowState, this.voiceComposerState, this.composerActions, this.onEvent, this.enabled, this.modifier, this.expanded, composer, flags);
        return Vb.r_2.a;
    }
}
