/*
 * Keeps the state of EnvironmentViewModel.fetchCatalog across a suspension. The view model,
 * environment type and latest result are held here, and resuming calls fetchCatalog again with
 * this object.
 */
package app.chat;

import app.model.EnvironmentType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationState3 extends ContinuationImpl {
    public EnvironmentViewModel cursor;
    public Object result;
    public EnvironmentType page;
    public int resumeState;
    public final EnvironmentViewModel owner;

    public ContinuationState3(EnvironmentViewModel owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the high bit of resumeState, the usual Kotlin marker that the next fetchCatalog
        // call is a resumption rather than a fresh call.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.fetchCatalog(this);
    }
}
