package app.voice6;

import app.chat.ConversationViewModel;

import app.voice3.ActiveKeyGate;
import app.voice4.VoiceConstants;

/**
 * Restart body for renderDetailScreen that replays the captured arguments on recomposition.
 */
public final class VoiceComposeLambda implements jc.n_2 {
    public final String conversationId;
    public final VoiceHistorySession session;
    public final ConversationViewModel viewModel;
    public final String subtitle;
    public final VoiceConstants constants;
    public final jc.a_2 onAction;
    public final jc.k_2 onValue;
    public final a1.r_2 modifier;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean embedded;
    public final ActiveKeyGate keyGate;
    public final jc.n_2 content;
    public final int changed;
    public final int defaults;

    public VoiceComposeLambda(String conversationId, VoiceHistorySession voiceHistorySession, ConversationViewModel conversationViewModel, String string, VoiceConstants voiceConstants, jc.a_2 actionCallback, jc.k_2 valueCallback, a1.r_2 modifier, boolean bl, boolean bl2, boolean bl3, ActiveKeyGate keyGate, jc.n_2 function2, int n, int n2) {
        this.conversationId = conversationId;
        this.session = voiceHistorySession;
        this.viewModel = conversationViewModel;
        this.subtitle = string;
        this.constants = voiceConstants;
        this.onAction = actionCallback;
        this.onValue = valueCallback;
        this.modifier = modifier;
        this.enabled = bl;
        this.expanded = bl2;
        this.embedded = bl3;
        this.keyGate = keyGate;
        this.content = function2;
        this.changed = n;
        this.defaults = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        O0.p_2 composer = (O0.p_2) object;
        ((Integer) object2).getClass();
        // The stored flags with bit 1 forced on, so the replay is treated as a forced
        // recomposition.
        int n = O0.b_2.K(this.changed | 1);
        // Defaults are passed through unchanged, without the force bit.
        int n2 = O0.b_2.K(this.defaults);
        VoiceHistoryScreenKt.renderDetailScreen(this.conversationId, this.session, this.viewModel, this.subtitle, this.constants, this.onAction, this.onValue, this.modifier, this.enabled, this.expanded, this.embedded, this.keyGate, this.content, composer, n, n2);
        return Vb.r_2.a;
    }
}
