/*
 * A coroutine body launched when a stream reports it is connected. It first checks that the stream
 * attempt it was made for is still the view model's current one, and that the session is resumed
 * and online. Only then does it stamp the backoff timer and move the published conversation state
 * to LIVE. The generation and count values are fixed at construction and compared with the
 * session's generation and epoch when the body runs, so late events from superseded attempts
 * change nothing.
 */
package app.cytalio;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.feedback.BackoffTimer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ConnectedEventHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The stream generation this handler belongs to, compared with session.generation. count is
     * compared with session.epoch.
     */
    public final int generation;
    public final QbotConversationViewModel session;
    public final int count;
    public final BackoffTimer clock;

    public ConnectedEventHandler(int generation, QbotConversationViewModel session, int count, BackoffTimer clock,
                                 Continuation continuation) {
        super(2, continuation);
        this.generation = generation;
        this.session = session;
        this.count = count;
        this.clock = clock;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope scope = (CoroutineScope) o;
        // create copies the four captured values into a fresh instance bound to the given
        // continuation, so this instance is never run itself.
        ConnectedEventHandler handler = (ConnectedEventHandler) create(scope, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped and Unit is returned, since the body shown always
        // returns Unit without suspending.
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        return new ConnectedEventHandler(this.generation, this.session, this.count, this.clock, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // A failed resume is rethrown first. After that, a handler made with generation 3, for
        // example, does nothing once session.generation has moved to 4.
        ResultKt.throwOnFailure(o);
        // only the still-current stream attempt may mark the state as live
        if (this.generation == this.session.generation && this.count == this.session.epoch
                && this.session.getResumed() && this.session.getConnectivity().isConnected()) {
            // Stores the timer clock's current reading in lastFailureMillis. A null reading would
            // fail on unboxing.
            BackoffTimer timer = this.clock;
            timer.lastFailureMillis = (Long) timer.clock.invoke();
            MutableStateFlow mutableState = this.session.getMutableState();
            // Throws NullPointerException if the state flow is null, before the copy is built.
            mutableState.getClass();
            // Only the connection state is replaced and every other field is kept.
            QbotConversationState s = (QbotConversationState) this.session.getState().getValue();
            QbotConversationState newState = s.copy(
                    s.getItems(), ConnectionState.LIVE, s.getLoadingPage(), s.getRefreshing(), s.getCacheOnly(),
                    s.getPageFailed(), s.getHasOlder(), s.getHasNewer(), s.getRequiresReset(), s.getScrollToLatest(), s.getScopeGeneration(),
                    s.getOutgoing(), s.getSendRequest(), s.getLocatingUnread(), s.getUnreadFocusId(), s.getExchangeFocus(), s.getPositioningExchange(),
                    s.getProfile(), s.getBotStatus(), s.getActivity(), s.getAvatarActivity(), s.getCardDrafts());
            mutableState.setValue(newState);
            // Logs only when the state was actually set to LIVE, so a rejected event leaves no log
            // line.
            AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "qbot_stream event=connected", null);
        }
        return Unit.INSTANCE;
    }
}
