/*
 * One suspend lambda class with two bodies chosen by caseIndex: 0 suspends the session for
 * VOICEPRINT_ENROLLMENT, and any other value calls onBackgrounded. Each body runs straight through
 * and returns Unit without suspending.
 */
package app.voice4;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class VoiceSessionLambda extends SuspendLambda implements Function1<Object, Object> {
    public final int caseIndex;
    public final RealtimeVoiceSession session;

    public VoiceSessionLambda(RealtimeVoiceSession session, Continuation continuation, int caseIndex) {
        super(1, continuation);
        this.caseIndex = caseIndex;
        this.session = session;
    }

    /**
     * Builds a new instance bound to the given continuation and runs it at once. Any nonzero
     * caseIndex is passed on as 1, which still selects the onBackgrounded body.
     */
    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        int i2 = this.caseIndex;
        RealtimeVoiceSession realtimeVoiceSession = this.session;
        switch (i2) {
            case 0:
                new VoiceSessionLambda(realtimeVoiceSession, continuation, 0).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                new VoiceSessionLambda(realtimeVoiceSession, continuation, 1).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.caseIndex;
        RealtimeVoiceSession realtimeVoiceSession = this.session;
        switch (i) {
            case 0:
                // Rethrows a failure result before touching the session.
                ResultKt.throwOnFailure(obj);
                realtimeVoiceSession.suspendForReason(VoiceSessionOrigin.VOICEPRINT_ENROLLMENT);
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                realtimeVoiceSession.onBackgrounded();
                return unit;
        }
    }
}
