/*
 * Composable callback that calls renderSessionScreen again with the session, view model,
 * presentation handle, detail state, conversation id, two observable states and an action callback
 * captured at construction. invoke takes the composer from its first argument and passes the
 * captured changed mask with its lowest bit set.
 */
package app.voice6;

import app.chat.ConversationViewModel;
import app.cytalio.PresentationHandle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class VoiceScreenLambda implements Function2<Object, Object, Object> {
    public final VoiceHistorySession session;
    public final ConversationViewModel viewModel;
    public final PresentationHandle presentationHandle;
    public final VoiceHistoryDetailState detailState;
    public final String conversationId;
    /**
     * Passed through as is; this class never reads the value of either state holder.
     */
    public final MutableState firstState;
    public final MutableState secondState;
    public final Function0 onAction;
    public final int changed;

    public VoiceScreenLambda(VoiceHistorySession voiceHistorySession, ConversationViewModel conversationViewModel, PresentationHandle presentationHandle, VoiceHistoryDetailState voiceHistoryDetailState, String string, MutableState mutableState, MutableState mutableState2, Function0 actionCallback, int n) {
        this.session = voiceHistorySession;
        this.viewModel = conversationViewModel;
        this.presentationHandle = presentationHandle;
        this.detailState = voiceHistoryDetailState;
        this.conversationId = string;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.onAction = actionCallback;
        this.changed = n;
    }

    @Override
    public final Object invoke(Object object, Object integer) {
        Composer composer = (Composer) object;
        ((Integer) integer).intValue();
        // The second argument is only unboxed, which throws if it is null; its value plays no
        // part. A captured changed of 4 becomes 5 here.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        VoiceHistoryScreenKt.renderSessionScreen(this.session, this.viewModel, this.presentationHandle, this.detailState, this.conversationId, this.firstState, this.secondState, this.onAction, composer, n);
        return Unit.INSTANCE;
    }
}
