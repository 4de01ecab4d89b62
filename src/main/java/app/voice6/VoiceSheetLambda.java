/*
 * Composable callback that calls renderTranscript again with the detail state, callbacks,
 * subtitle, content slot, detail store, dismiss callback and two offsets it captured. The composer
 * comes from the first argument, and the second is only checked to be an Integer.
 */
package app.voice6;

import app.voice.DispatchDetailStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class VoiceSheetLambda implements Function2<Object, Object, Object> {
    public final VoiceHistoryDetailState detailState;
    public final Function0 onAction;
    public final Function1 onValue;
    public final String subtitle;
    public final Function2 content;
    /**
     * Forwarded to renderTranscript unchanged, in the position after the content slot.
     */
    public final DispatchDetailStore constants;
    public final Function0 onDismiss;
    /**
     * Both offsets are plain floats forwarded in order, start before end; this class applies no
     * range checks to them.
     */
    public final float startOffset;
    public final float endOffset;
    /**
     * Captured once; each invoke computes the forwarded mask from it again, so repeated calls pass
     * the same value.
     */
    public final int changed;

    public VoiceSheetLambda(VoiceHistoryDetailState voiceHistoryDetailState, Function0 actionCallback, Function1 valueCallback, String string, Function2 function2, DispatchDetailStore voiceConstants, Function0 actionCallback2, float f, float f2, int n) {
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
        Composer composer = (Composer) object;
        ((Integer) object2).getClass();
        // Always forces bit 1 onto the captured flags; every argument is passed, so the defaults mask is 0.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        VoiceHistoryScreenKt.renderTranscript(this.detailState, this.onAction, this.onValue, this.subtitle, this.content, this.constants, this.onDismiss, this.startOffset, this.endOffset, composer, n, 0);
        return Unit.INSTANCE;
    }
}
