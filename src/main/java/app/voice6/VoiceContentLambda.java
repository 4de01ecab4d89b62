/*
 * Composable callback that calls renderDetailContent again with the content slot, detail owners,
 * voice, resume handler, composer gate, session input, action, enabled flag, constants and content
 * it captured. invoke takes the composer from its first argument, adjusts both captured flag masks
 * and forwards everything in constructor order; it holds no state beyond the final fields set once
 * in the constructor.
 */
package app.voice6;

import app.voice4.VoiceConstants;
import app.voice4.VoiceSessionInput;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class VoiceContentLambda implements Function2<Object, Object, Object> {
    /**
     * Composable content slot handed straight through as the first argument of
     * renderDetailContent.
     */
    public final ComposableLambdaImpl slot;
    public final VoiceHistoryDetailOwners owners;
    public final VoiceHistoryDetailVoice detailVoice;
    public final VoiceResumeHandler resumeHandler;
    public final VoiceHistoryComposerGate composerGate;
    public final VoiceSessionInput sessionInput;
    public final Function0 onAction;
    public final boolean enabled;
    public final VoiceConstants constants;
    public final Function2 content;
    public final int changed;
    public final int defaults;

    public VoiceContentLambda(ComposableLambdaImpl contentSlot, VoiceHistoryDetailOwners voiceHistoryDetailOwners, VoiceHistoryDetailVoice voiceHistoryDetailVoice, VoiceResumeHandler voiceResumeHandler, VoiceHistoryComposerGate voiceHistoryComposerGate, VoiceSessionInput voiceSessionInput, Function0 actionCallback, boolean bl, VoiceConstants voiceConstants, Function2 function2, int n, int n2) {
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
        Composer composer = (Composer) object;
        ((Integer) object2).getClass();
        // Only the changed mask gets its lowest bit forced, e.g. 2 becomes 3; the defaults mask on
        // the next line goes through updateChangedFlags as captured.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int n2 = RecomposeScopeImplKt.updateChangedFlags(this.defaults);
        VoiceHistoryScreenKt.renderDetailContent(this.slot, this.owners, this.detailVoice, this.resumeHandler, this.composerGate, this.sessionInput, this.onAction, this.enabled, this.constants, this.content, composer, n, n2);
        return Unit.INSTANCE;
    }
}
