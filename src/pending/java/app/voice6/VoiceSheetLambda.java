package app.voice6;

import app.voice4.VoiceConstants;

/**
 * Restart body for renderTranscript that keeps the two offsets and the dismiss callback between
 * recompositions.
 */
public final class VoiceSheetLambda implements jc.n_2 {
    public final VoiceHistoryDetailState detailState;
    public final jc.a_2 onAction;
    public final jc.k_2 onValue;
    public final String subtitle;
    public final jc.n_2 content;
    public final VoiceConstants constants;
    public final jc.a_2 onDismiss;
    public final float startOffset;
    public final float endOffset;
    public final int changed;

    public VoiceSheetLambda(VoiceHistoryDetailState voiceHistoryDetailState, jc.a_2 actionCallback, jc.k_2 valueCallback, String string, jc.n_2 function2, VoiceConstants voiceConstants, jc.a_2 actionCallback2, float f, float f2, int n) {
        this.detailState = voiceHistoryDetailState;
        this.onAction = actionCallback;
        this.onValue = valueCallback;
        this.subtitle = string;
        this.content = function2;
        this.constants = voiceConstants;
        this.onDismiss = actionCallback2;
        this.startOffset = f;
        this.endOffset = f2;
        this.changed = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        O0.p_2 composer = (O0.p_2) object;
        ((Integer) object2).getClass();
        // Always forces bit 1 onto the captured flags; this renderer takes no defaults mask.
        int n = O0.b_2.K(this.changed | 1);
        VoiceHistoryScreenKt.renderTranscript(this.detailState, this.onAction, this.onValue, this.subtitle, this.content, this.constants, this.onDismiss, this.startOffset, this.endOffset, composer, n);
        return Vb.r_2.a;
    }
}
