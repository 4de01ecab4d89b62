/*
 * Continuation frame for AuthRepository.fetchUserInfo. It holds an ApiClient slot next to the
 * final owner that invokeSuspend calls back into.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationL4 extends ContinuationImpl {
    public int label;
    public Object result;
    public ApiClient apiClient;
    public final AuthRepository owner;

    public ResumeContinuationL4(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // result keeps whatever value the coroutine was resumed with.
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchUserInfo(null, null, this);
    }
}
