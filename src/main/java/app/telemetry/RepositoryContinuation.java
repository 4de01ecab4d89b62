/*
 * Coroutine frame for a suspending ComponentContainer.process call, keeping that call's locals
 * across suspension points.
 */
package app.telemetry;

import app.feedback2.BenefitsRepository;
import app.report.ComponentContainer;

import java.io.Serializable;
import kotlinx.coroutines.sync.Mutex;

public final class RepositoryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ComponentContainer delegate;
    /**
     * first, second, cursor, payload, repository and session hold the suspended call's locals;
     * process decides their use.
     */
    public Object first;
    public Mutex cursor;
    public Serializable payload;
    public ComponentContainer repository;
    public BenefitsRepository session;
    public Object second;
    public Object result;
    public int resumeState;

    public RepositoryContinuation(ComponentContainer componentContainer, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.delegate = componentContainer;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The arguments are null because the call's state travels in this frame, and the sign bit
        // set above marks it as a resume.
        return this.delegate.process(null, null, null, null, this);
    }
}
