package app.voice6;

import app.voice4.VoiceConstants;
import app.voice4.VoiceSessionInput;

/**
 * Restart body for renderDetailContent that replays every captured argument on recomposition.
 */
public final class VoiceContentLambda implements jc.n_2 {
    public final W0.d_2 slot;
    public final VoiceHistoryDetailOwners owners;
    public final VoiceHistoryDetailVoice detailVoice;
    public final VoiceResumeHandler resumeHandler;
    public final VoiceHistoryComposerGate composerGate;
    public final VoiceSessionInput sessionInput;
    public final jc.a_2 onAction;
    public final boolean enabled;
    public final VoiceConstants constants;
    public final jc.n_2 content;
    public final int changed;
    public final int defaults;

    public VoiceContentLambda(W0.d_2 contentSlot, VoiceHistoryDetailOwners voiceHistoryDetailOwners, VoiceHistoryDetailVoice voiceHistoryDetailVoice, VoiceResumeHandler voiceResumeHandler, VoiceHistoryComposerGate voiceHistoryComposerGate, VoiceSessionInput voiceSessionInput, jc.a_2 actionCallback, boolean bl, VoiceConstants voiceConstants, jc.n_2 function2, int n, int n2) {
        this.slot = contentSlot;
        this.owners = voiceHistoryDetailOwners;
        this.detailVoice = voiceHistoryDetailVoice;
        this.resumeHandler = voiceResumeHandler;
        this.composerGate = voiceHistoryComposerGate;
        this.sessionInput = voiceSessionInput;
        this.onAction = actionCallback;
        this.enabled = bl;
        this.constants = voiceConstants;
        this.content = function2;
        this.changed = n;
        this.defaults = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        O0.p_2 composer = (O0.p_2) object;
        ((Integer) object2).getClass();
        // Only the changed mask gets the force bit 1; the defaults mask on the next line is passed
        // as captured.
        int n = O0.b_2.K(this.changed | 1);
        int n2 = O0.b_2.K(this.defaults);
        VoiceHistoryScreenKt.renderDetailContent(this.slot, this.owners, this.detailVoice, this.resumeHandler, this.composerGate, this.sessionInput, this.onAction, this.enabled, this.constants, this.content, composer, n, n2);
        return Vb.r_2.a;
    }
}
