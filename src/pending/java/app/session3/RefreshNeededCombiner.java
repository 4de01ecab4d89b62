package app.session3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class RefreshNeededCombiner
        extends SuspendLambda
        implements Function3<Object, Object, Object, Object> {

    public boolean forced;
    public boolean cached;

    public RefreshNeededCombiner(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        boolean forced = (Boolean) p1;
        boolean cached = (Boolean) p2;
        Continuation continuation = (Continuation) p3;
        RefreshNeededCombiner combiner = new RefreshNeededCombiner(3, continuation);
        combiner.forced = forced;
        combiner.cached = cached;
        return combiner.invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Refresh is needed when forced, or when nothing is cached: forced=false, cached=true yields
     * false.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        boolean forced = this.forced;
        boolean cached = this.cached;
        return forced || !cached;
    }
}
