package app.chat;

/**
 * Coroutine body that starts a chat connection when the captured flags allow it; the flags are
 * fixed when the task is created.
 */
public final class ReconnectWorker extends bc.i_2 implements jc.n_2 {
    public final boolean reconnectEnabled;
    public final boolean suppressed;
    public final boolean hasCredentials;
    public final boolean forceReconnect;
    public final ChatViewModel session;

    /**
     * The arity of 2 passed to the base matches invoke taking a scope and a completion.
     */
    public ReconnectWorker(boolean reconnectEnabled, boolean suppressed, boolean hasCredentials, boolean forceReconnect, ChatViewModel session, Zb.d_2 completion) {
        super(2, completion);
        this.reconnectEnabled = reconnectEnabled;
        this.suppressed = suppressed;
        this.hasCredentials = hasCredentials;
        this.forceReconnect = forceReconnect;
        this.session = session;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation runs on a fresh copy bound to the given completion, so this instance's
        // fields are only a template.
        ReconnectWorker task = (ReconnectWorker) k((Zb.d_2) completion, scope);
        Vb.r_2 unit = Vb.r_2.a;
        task.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        // Copies every captured flag so the new instance decides exactly as this one would.
        return new ReconnectWorker(this.reconnectEnabled, this.suppressed, this.hasCredentials, this.forceReconnect, this.session, completion);
    }

    @Override
    public final Object n(Object result) {
        // Rethrows a failure carried in the resume result before any decision is made.
        V6.g_2.H(result);
        // Reconnect only when enabled, not suppressed, and either without credentials or forced.
        if (this.reconnectEnabled && !this.suppressed) {
            if (!this.hasCredentials || this.forceReconnect) {
                // Skips the call when the session already reports itself connected, so repeated
                // runs never open a second connection.
                if (!this.session.connected) {
                    this.session.connect();
                    return Vb.r_2.a;
                }
            }
        }
        return Vb.r_2.a;
    }
}
