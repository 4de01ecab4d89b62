/*
 * Coroutine body that decides, from four flags captured at launch, whether to start a connection
 * on a ChatViewModel. It calls connect at most once per run.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReconnectWorker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The flags are snapshots taken when the worker was built. create copies them unchanged into
     * each new instance, so later changes to the source values are not seen.
     */
    public final boolean reconnectEnabled;
    public final boolean suppressed;
    public final boolean hasCredentials;
    public final boolean forceReconnect;
    public final ChatViewModel session;

    public ReconnectWorker(boolean reconnectEnabled, boolean suppressed, boolean hasCredentials, boolean forceReconnect, ChatViewModel session, Continuation completion) {
        super(2, completion);
        this.reconnectEnabled = reconnectEnabled;
        this.suppressed = suppressed;
        this.hasCredentials = hasCredentials;
        this.forceReconnect = forceReconnect;
        this.session = session;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReconnectWorker task = (ReconnectWorker) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReconnectWorker(this.reconnectEnabled, this.suppressed, this.hasCredentials, this.forceReconnect, this.session, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Reconnect only when enabled, not suppressed, and either without credentials or forced.
        if (this.reconnectEnabled && !this.suppressed) {
            // For example, enabled, not suppressed, with credentials and no force skips the
            // connect. The same flags with force set connect if the session is not yet connected.
            if (!this.hasCredentials || this.forceReconnect) {
                // An already connected session is left alone; connected is read at run time, not
                // captured.
                if (!this.session.connected) {
                    this.session.connect();
                    return Unit.INSTANCE;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
