/*
 * Frame for QbotAuxiliaryCache.runGuarded that keeps the cache, a Function1 block and a
 * SuspendLambda across suspension; invokeSuspend records the resumed value, sets the sign bit in
 * label and re-enters runGuarded with two nulls and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class RunGuardedContinuation extends ContinuationImpl {
    public QbotAuxiliaryCache cache;
    public Function1 block;
    public Object result;
    public int label;
    public final QbotAuxiliaryCache owner;
    public SuspendLambda impl;

    public RunGuardedContinuation(QbotAuxiliaryCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runGuarded(null, null, this);
    }
}
