/*
 * Coroutine body that sets the navigation title to the conversation id when the captured detail
 * state reports a continuation error, and leaves it untouched otherwise. invoke creates a fresh
 * copy through create and runs it with Unit; the state checked is the one captured when the effect
 * was built, not a newly read value.
 */
package app.voice6;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VoiceFetchEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoiceHistoryDetailState state;
    public final NavigationController navigation;
    public final String cid;

    public VoiceFetchEffect(VoiceHistoryDetailState voiceHistoryDetailState, NavigationController navigationController, String string, Continuation continuation) {
        super(2, continuation);
        this.state = voiceHistoryDetailState;
        this.navigation = navigationController;
        this.cid = string;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((VoiceFetchEffect) this.create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new VoiceFetchEffect(this.state, this.navigation, this.cid, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        // A null error means no title change, so runs without an error have no effect.
        if (this.state.getContinuationError() != null) {
            this.navigation.setTitle(this.cid);
        }
        return Unit.INSTANCE;
    }
}
