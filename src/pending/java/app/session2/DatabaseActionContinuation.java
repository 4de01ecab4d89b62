package app.session2;

import com.alnevio.mobile.data.local.AlnevioDatabase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Database callback whose body only checks the result and reports success.
 */
public final class DatabaseActionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object database, Object continuation) {
        AlnevioDatabase alnevioDatabase = (AlnevioDatabase) database;
        ((DatabaseActionContinuation) create(alnevioDatabase, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Boolean.TRUE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DatabaseActionContinuation(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the incoming result carries a failure; otherwise the action always reports
        // true.
        ResultKt.throwOnFailure(obj);
        return Boolean.TRUE;
    }

    public DatabaseActionContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }
}
