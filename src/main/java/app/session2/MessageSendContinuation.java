/*
 * Resume frame for EnvironmentRepository.requestEnvironments. It keeps an ApiClient while the
 * request is suspended. Unlike most frames here, it accepts any Continuation as its caller, not
 * only a ContinuationImpl.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageSendContinuation extends ContinuationImpl {
    public ApiClient client;
    public Object result;
    public int state;
    public final EnvironmentRepository repository;

    public MessageSendContinuation(EnvironmentRepository environmentRepository, Continuation continuation) {
        super(continuation);
        this.repository = environmentRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state tells requestEnvironments that this frame is resuming.
        this.state |= Integer.MIN_VALUE;
        return this.repository.requestEnvironments(0, 0, false, null, this);
    }
}
