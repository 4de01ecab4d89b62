/*
 * Suspend lambda of arity 2 that takes a QbotPage and does nothing with it. invoke builds a fresh
 * instance through create, runs its body once and returns Unit; the body only rethrows a failed
 * result.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotPage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PageInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public PageInitializer(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object completion) {
        QbotPage page = (QbotPage) p1;
        // The page is cast but not kept, since create ignores its object argument.
        PageInitializer lambda = (PageInitializer) create(page, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded, and invoke always returns Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        int n = 2;
        PageInitializer r = new PageInitializer(n, completion);
        return r;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows only for a failure result, and Unit is never one, so the call
        // from invoke simply returns.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
