/*
 * Suspension state for EnvironmentViewModel.refreshEnvironments, with slots for the view model, a
 * result holder, an environment type and one boolean.
 */
package app.chat;

import app.diagnostics.ResultHolder;
import app.model.EnvironmentType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessingContinuation extends ContinuationImpl {
    public EnvironmentViewModel L$0;
    public ResultHolder L$1;
    public Object L$2;
    public EnvironmentType L$3;
    public boolean Z$0;
    public Object result;
    public int label;
    public final EnvironmentViewModel this$0;

    public ProcessingContinuation(EnvironmentViewModel environmentViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = environmentViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Records the result, sets the sign bit of label and calls refreshEnvironments again with
        // false and this object as the continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshEnvironments(false, this);
    }
}
