/*
 * A coroutine body that calls rebindHostKey on a VoiceSessionStore with a captured history id and
 * VoiceConversationKey, then completes with Unit. Its three captured values are fixed at
 * construction; create copies them onto a new completion and invoke runs that copy at once, so
 * each invocation performs one rebind.
 */
package app.voice6;

import app.chat.VoiceConversationKey;
import app.voice4.VoiceSessionStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendHistoryMessage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoiceSessionStore $repository;
    public final String $historyId;
    public final VoiceConversationKey $message;

    public SendHistoryMessage(VoiceSessionStore repository, String historyId, VoiceConversationKey message, Continuation completion) {
        super(2, completion);
        this.$repository = repository;
        this.$historyId = historyId;
        this.$message = message;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumption throws here, before rebindHostKey runs.
        ResultKt.throwOnFailure(result);
        this.$repository.rebindHostKey(this.$historyId, this.$message);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SendHistoryMessage(this.$repository, this.$historyId, this.$message, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SendHistoryMessage)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }
}
