/*
 * Coroutine body that reacts to a resume error: when the captured detail state carries one, it
 * sets the navigation title to the conversation id and clears the error on the session's current
 * state flow value. The outer test reads the state captured at creation, while the inner test and
 * the copy read the live flow value, so the flow is rewritten only if it still holds an error.
 */
package app.voice6;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;


public final class VoiceRetryEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoiceHistoryDetailState state;
    /**
     * Navigation controller, used only to set the title to the conversation id.
     */
    public final NavigationController repository;
    public final String cid;
    public final VoiceHistorySession scope;

    public VoiceRetryEffect(VoiceHistoryDetailState detailState, NavigationController navigation, String string, VoiceHistorySession voiceHistorySession, Continuation continuation) {
        super(2, continuation);
        this.state = detailState;
        this.repository = navigation;
        this.cid = string;
        this.scope = voiceHistorySession;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((VoiceRetryEffect) this.create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new VoiceRetryEffect(this.state, this.repository, this.cid, this.scope, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        if (this.state.resumeError != null) {
            this.repository.setTitle(this.cid);
            MutableStateFlow stateFlow = this.scope.getStateFlow();
            // Clears the resume error on the session state if it is still set.
            if (((VoiceHistoryDetailState) stateFlow.getValue()).resumeError != null) {
                VoiceHistoryDetailState current = (VoiceHistoryDetailState) stateFlow.getValue();
                // Builds the new state from the current flow value rather than from the captured
                // one, and setValue then publishes it to the flow's collectors.
                VoiceHistoryDetailState updated = VoiceHistoryDetailState.copy(current, null, false, 0L, false, false, false, null, null, false, null, false, null, false, null, null, null, null, null, null, 4193791);
                stateFlow.setValue(updated);
            }
        }
        return Unit.INSTANCE;
    }
}
