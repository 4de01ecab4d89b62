/*
 * A three-input suspend lambda whose caseId picks one of two combiners: case 0 pairs an app
 * lifecycle state with a parameter map, and any other case concatenates two string lists. Each
 * invoke copies the needed arguments into a fresh instance's first and second fields and runs its
 * invokeSuspend at once. Because of that, the lambda object itself holds no per-call state.
 */
package app.session;

import app.auth3.SessionState;
import app.visibility.AppState;

import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

public final class ResultCombiner extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    public Object first;
    public Object second;
    /**
     * Set at construction and passed on to each fresh instance, so invoke and invokeSuspend always
     * take the same branch.
     */
    public final int caseId;

    public ResultCombiner(
        int arity,
        int caseId,
        Continuation continuation
    ) {
        super(arity, continuation);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2, Object completion) {
        switch (caseId) {
            case 0: {
    SessionState auth = (SessionState) arg0;
    AppState lifecycle = (AppState) arg1;
    Map<String, String> params = (Map) arg2;
    Continuation continuation = (Continuation) completion;
    ResultCombiner suspending = new ResultCombiner(4, 0, continuation);
    suspending.first = lifecycle;
    suspending.second = params;
    return suspending.invokeSuspend(Unit.INSTANCE);
}
            default: {
    List<String> first = (List) arg0;
    List<String> second = (List) arg1;
    String separator = (String) arg2;
    Continuation continuation = (Continuation) completion;
    ResultCombiner suspending = new ResultCombiner(4, 1, continuation);
    suspending.first = first;
    suspending.second = second;
    return suspending.invokeSuspend(Unit.INSTANCE);
}
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (caseId) {
            case 0: {
    ResultKt.throwOnFailure(result);
    AppState lifecycle = (AppState) first;
    Map<String, String> params = (Map<String, String>) second;
    // The first argument given to invoke is not copied into the fresh instance, so the Pair holds
    // only the lifecycle state and the params.
    return new Pair(lifecycle, params);
}
            default: {
    ResultKt.throwOnFailure(result);
    List<String> left = (List<String>) first;
    List<String> right = (List<String>) second;
    // Keeps order, left then right: ["a"] and ["b","c"] give ["a","b","c"].
    return CollectionsKt.plus(left, right);
}
        }
    }
}
