package app.session2;

import app.feedback.ApiClient;

/**
 * Frame for requestEnvironments; keeps the API client across the suspended request.
 */
public final class MessageSendContinuation extends bc.c_2 {
    public ApiClient client;
    public Object result;
    public int state;
    public final EnvironmentRepository repository;

    public MessageSendContinuation(EnvironmentRepository environmentRepository, Zb.d_2 continuation) {
        super(continuation);
        this.repository = environmentRepository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Flags resumption so requestEnvironments reuses this frame; the zeros and false are
        // placeholders.
        this.state |= Integer.MIN_VALUE;
        return this.repository.requestEnvironments(0, 0, false, null, this);
    }
}
