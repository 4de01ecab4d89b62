package app.cytalio;

import app.diagnostics.AppLogger;
import java.util.concurrent.CancellationException;

/**
 * Marks the notification hint as shown by writing a flag to storage.
 */
public final class NotificationHintWriter extends bc.SuspendLambda implements jc.Function2 {
    public final CompletionRequest this$0;

    public NotificationHintWriter(CompletionRequest completionRequest, Zb.Continuation continuation) {
        super(2, continuation);
        this.this$0 = completionRequest;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((NotificationHintWriter) k((Zb.Continuation) obj2, (Bd.CoroutineScope) obj)).invokeSuspend(Vb.Unit.INSTANCE);
        return Vb.Unit.INSTANCE;
    }

    @Override
    public final Zb.Continuation k(Zb.Continuation continuation, Object obj) {
        return new NotificationHintWriter(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V6.g_2.H(obj);
        try {
            // The key has a v1 suffix, so changing it makes the hint count as not yet shown.
            this.this$0.storage.write("qbot.notification_hint.shown.v1", "true");
        } catch (CancellationException cancellationException) {
            throw cancellationException;
        } catch (Exception e) {
            // Other write failures are only logged, and the hint stays unset.
            AppLogger.instance.infoState("qbot_notification_hint event=write_failed");
        }
        return Vb.Unit.INSTANCE;
    }
}
