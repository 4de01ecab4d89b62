/*
 * Continuation frame for AuthRepository.refreshSession, holding an AuthSession, a Function0
 * callback, an ApiClient and a writable repository slot. Re-entry always targets the final owner
 * given to the constructor.
 */
package app.session2;

import app.feedback.ApiClient;
import app.model.AuthSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ResumeContinuationO4 extends ContinuationImpl {
    public Object result;
    public AuthSession session;
    public Function0 callback;
    public AuthRepository repository;
    public ApiClient apiClient;
    public int label;
    public final AuthRepository owner;

    public ResumeContinuationO4(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The OR leaves the low bits of label as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshSession(null, null, this);
    }
}
