/*
 * Coroutine body that sets a boolean Compose state to false unless skipSync is set. invoke creates
 * a fresh job for the given continuation, runs it at once and returns Unit.
 */
package app.cytalio;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import app.voice4.QbotSupport;

public final class StoreFlushJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean skipSync;
    public final MutableState store;

    public StoreFlushJob(boolean skipSync, MutableState storeValue, Continuation continuation) {
        super(2, continuation);
        this.skipSync = skipSync;
        this.store = storeValue;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StoreFlushJob storeFlushJob = (StoreFlushJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        storeFlushJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StoreFlushJob(this.skipSync, this.store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // With skipSync true, the job changes nothing. With false, the state is written to false
        // even if it is already false.
        if (!this.skipSync) {
            app.util5.BackgroundDrawerKt.setBooleanState(this.store, false);
        }
        return Unit.INSTANCE;
    }
}
