package app.session;

import app.notification.TriggerReason;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * One class serves fourteen bodies, picked by caseId; ids 13 and above all run the default body.
 */
public final class SetupSteps extends SuspendLambda implements Function1<Object, Object> {
    public final int caseId;

    public SetupSteps(
        int arity,
        int caseId,
        Continuation continuation
    ) {
        super(arity, continuation);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object completion) {
        // Each case builds a fresh instance with the same caseId and starts it with the unit
        // value.
        switch (caseId) {
            case 0: return new SetupSteps(1, 0, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 1: return new SetupSteps(1, 1, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 2: return new SetupSteps(1, 2, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 3: return new SetupSteps(1, 3, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 4: return new SetupSteps(1, 4, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 5: return new SetupSteps(1, 5, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 6: return new SetupSteps(1, 6, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 7: return new SetupSteps(1, 7, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 8: return new SetupSteps(1, 8, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 9: return new SetupSteps(1, 9, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 10: return new SetupSteps(1, 10, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 11: return new SetupSteps(1, 11, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            case 12: return new SetupSteps(1, 12, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
            default: return new SetupSteps(1, 13, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Every branch first rethrows a failure carried in result, then returns a constant: true,
        // TIMEOUT, unit, or a throw.
        switch (caseId) {
            case 0: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
            case 1: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
            case 2: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
            case 3: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
            case 4: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
            case 5: {
    ResultKt.throwOnFailure(result);
    return TriggerReason.TIMEOUT;
}
            case 6: {
    ResultKt.throwOnFailure(result);
    return TriggerReason.TIMEOUT;
}
            case 7: {
    ResultKt.throwOnFailure(result);
    // This body always fails, so callers reaching case 7 never get a value back.
    throw new IllegalStateException("Environment directory unavailable");
}
            case 8: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
            case 9: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
            case 10: {
    ResultKt.throwOnFailure(result);
    return Unit.INSTANCE;
}
            case 11: {
    ResultKt.throwOnFailure(result);
    return Unit.INSTANCE;
}
            case 12: {
    ResultKt.throwOnFailure(result);
    return Unit.INSTANCE;
}
            default: {
    ResultKt.throwOnFailure(result);
    return Boolean.TRUE;
}
        }
    }
}
