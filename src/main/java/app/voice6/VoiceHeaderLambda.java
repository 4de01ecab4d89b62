/*
 * Composable callback that renders the voice composer for a header, reading the current detail
 * state and embedded flag from two observable state holders on each run. When the incoming flags
 * allow skipping and the composer is skipping, it jumps to the group end and renders nothing;
 * otherwise it takes the header scope from the owners and forwards all values to
 * renderVoiceComposer with a changed mask of 0.
 */
package app.voice6;

import app.voice3.ActiveKeyGate;
import app.voice4.VoiceHeaderScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class VoiceHeaderLambda implements Function2<Object, Object, Object> {
    public final String conversationId;
    public final VoiceHistoryDetailOwners owners;
    public final VoiceHistoryDetailVoice detailVoice;
    public final VoiceResumeHandler resumeHandler;
    public final String subtitle;
    public final Function0 onAction;
    public final Function1 onValue;
    public final ActiveKeyGate keyGate;
    public final boolean readOnly;
    public final boolean compact;
    /**
     * Holds a Boolean that is cast and unboxed at invoke, so a null value there throws.
     */
    public final MutableState embeddedState;
    /**
     * Holds the VoiceHistoryDetailState, read fresh on every invoke that is not skipped; reading
     * it during composition lets Compose track it for recomposition.
     */
    public final MutableState detailState;

    public VoiceHeaderLambda(String string, VoiceHistoryDetailOwners voiceHistoryDetailOwners, VoiceHistoryDetailVoice voiceHistoryDetailVoice, VoiceResumeHandler voiceResumeHandler, String string2, Function0 actionCallback, Function1 valueCallback, ActiveKeyGate activeKeyGate, boolean bl, boolean bl2, MutableState mutableState, MutableState mutableState2) {
        this.conversationId = string;
        this.owners = voiceHistoryDetailOwners;
        this.detailVoice = voiceHistoryDetailVoice;
        this.resumeHandler = voiceResumeHandler;
        this.subtitle = string2;
        this.onAction = actionCallback;
        this.onValue = valueCallback;
        this.keyGate = activeKeyGate;
        this.readOnly = bl;
        this.compact = bl2;
        this.embeddedState = mutableState;
        this.detailState = mutableState2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Skips recomposition when nothing changed and the composer allows it.
        if ((((Number) object2).intValue() & 3) == 2 && composer.getSkipping()) {
            // For flags 6, 6 & 3 is 2, so the body is skipped if the composer agrees; for flags 3
            // or 0 it always renders.
            composer.skipToGroupEnd();
        } else {
            VoiceHeaderScope voiceHeaderScope = this.owners.getScope();
            VoiceHistoryDetailState voiceHistoryDetailState = (VoiceHistoryDetailState) this.detailState.getValue();
            boolean bl = (Boolean) this.embeddedState.getValue();
            String conversationId = this.conversationId;
            VoiceHistoryScreenKt.renderVoiceComposer(conversationId, voiceHeaderScope, voiceHistoryDetailState, this.detailVoice, this.resumeHandler, this.subtitle, this.onAction, this.onValue, this.keyGate, this.readOnly, this.compact, bl, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
