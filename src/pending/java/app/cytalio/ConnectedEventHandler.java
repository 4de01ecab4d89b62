package app.cytalio;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.feedback.BackoffTimer;

/**
 * Marks the conversation LIVE, but only if this attempt is still current and connected when it
 * runs.
 */
public final class ConnectedEventHandler extends bc.i_2 implements jc.n_2 {
    public final int generation;
    public final QbotConversationViewModel session;
    public final int count;
    public final BackoffTimer clock;

    public ConnectedEventHandler(int generation, QbotConversationViewModel session, int count, BackoffTimer clock,
                                 Zb.d_2 continuation) {
        super(2, continuation);
        this.generation = generation;
        this.session = session;
        this.count = count;
        this.clock = clock;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Bd.B_2 scope = (Bd.B_2) o;
        ConnectedEventHandler handler = (ConnectedEventHandler) k((Zb.d_2) o1, scope);
        Vb.r_2 unit = Vb.r_2.a;
        // The result of n is dropped and Unit is returned in every case.
        handler.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object o) {
        return new ConnectedEventHandler(this.generation, this.session, this.count, this.clock, continuation);
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        // only the still-current stream attempt may mark the state as live
        if (this.generation == this.session.generation && this.count == this.session.epoch
                && this.session.resumed && this.session.connectivity.isConnected()) {
            BackoffTimer timer = this.clock;
            // Records the time through the timer's own clock. Despite the field name, it is
            // written on success.
            timer.lastFailureMillis = (Long) timer.clock.invoke();
            Ed.C0_2 mutableState = this.session.mutableState;
            mutableState.getClass();
            // Mask 4194301 clears only bit 1, so only the connection state is replaced and every
            // other field is kept.
            QbotConversationState newState = QbotConversationState.copy(
                    (QbotConversationState) this.session.state.flow.getValue(),
                    null, ConnectionState.LIVE, false, false, false,
                    false, false, false, false, 0,
                    null, 0L, false, null, null, false, null, null, null, null, null, 4194301);
            // If generation or epoch has moved on, or the session is paused or offline, nothing
            // changes here.
            mutableState.m(null, newState);
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_stream event=connected", null);
        }
        return Vb.r_2.a;
    }
}
