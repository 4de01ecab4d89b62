package app.session3;

import app.feedback.BackoffTimer;

public final class ConversationRepository3
        extends bc.i_2
        implements jc.n_2 {

    public final ChatSessionViewModel viewModel;
    public final BackoffTimer timer;

    public ConversationRepository3(
            ChatSessionViewModel viewModel,
            BackoffTimer timer,
            Zb.d_2 continuation
    ) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.timer = timer;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy bound to the caller's continuation and runs it at once; the scope
        // argument is ignored.
        return ((ConversationRepository3) k((Zb.d_2) continuation, scope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new ConversationRepository3(viewModel, timer, continuation);
    }

    @Override
    public Object n(Object result) {
        // Completes after recording the failure time and raising the awaiting flag; the timestamp
        // sink is set before the clock is read, so anything it triggers sees the older failure
        // time.
        V6.g_2.H(result);
        viewModel.setTimestampSink.invoke(Boolean.TRUE);
        timer.lastFailureMillis = (Long) timer.clock.invoke();
        viewModel.onAwaitingChanged.invoke(Boolean.TRUE);
        return Vb.r_2.a;
    }
}
