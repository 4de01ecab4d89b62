/*
 * Suspend block that marks a chat session as waiting, ignoring its scope argument. Each run sends
 * true to the view model's timestamp sink, stamps the backoff timer's last failure time from the
 * timer's own clock, then signals the awaiting state as true. create copies the captured view
 * model and timer into a new instance for each run.
 */
package app.session3;

import app.feedback.BackoffTimer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConversationRepository3
        extends SuspendLambda
        implements Function2<Object, Object, Object> {

    public final ChatSessionViewModel viewModel;
    public final BackoffTimer timer;

    public ConversationRepository3(
            ChatSessionViewModel viewModel,
            BackoffTimer timer,
            Continuation continuation
    ) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.timer = timer;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((ConversationRepository3) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new ConversationRepository3(viewModel, timer, continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        viewModel.setTimestampSink.invoke(Boolean.TRUE);
        // Stamping before the awaiting signal means anything reacting synchronously to that signal
        // sees the updated time; a clock returning a non-Long throws ClassCastException.
        timer.lastFailureMillis = (Long) timer.clock.invoke();
        viewModel.onAwaitingChanged.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
