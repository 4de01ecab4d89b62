/*
 * Coroutine body that moves a SpringScroller to a target index without suspending: it reads the
 * scroller's current index and calls reset with the target only when the two differ.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SettingSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpringScroller holder;
    public final int target;

    public SettingSyncCoroutine(SpringScroller springScroller, int i, Continuation continuationImpl) {
        super(2, continuationImpl);
        this.holder = springScroller;
        this.target = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingSyncCoroutine coroutine = (SettingSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SettingSyncCoroutine(this.holder, this.target, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int current;
        ResultKt.throwOnFailure(obj);
        // The index is read on each run, so the comparison uses the live value rather than one
        // captured at construction.
        current = this.holder.getIndex().getIntValue();
        int i = this.target;
        // Skips reset when the scroller is already at the target: with current 2 and target 5 it
        // calls reset(5), and with current 5 and target 5 it does nothing.
        if (i != current) {
            this.holder.reset(i);
        }
        return Unit.INSTANCE;
    }
}
