/*
 * Coroutine body that records, in a CompletionRequest's storage, that the notification hint has
 * been shown, by writing "true" under a fixed key. Cancellation still propagates. Any other
 * Exception from the write is logged and swallowed.
 */
package app.cytalio;

import app.diagnostics.AppLogger;
import java.util.concurrent.CancellationException;
import kotlin.ResultKt;

public final class NotificationHintWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CompletionRequest this$0;

    public NotificationHintWriter(CompletionRequest completionRequest, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = completionRequest;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((NotificationHintWriter) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new NotificationHintWriter(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any write is attempted.
        ResultKt.throwOnFailure(obj);
        try {
            this.this$0.storage.write("qbot.notification_hint.shown.v1", "true");
        } catch (CancellationException cancellationException) {
            throw cancellationException;
        } catch (Exception e) {
            // Only a fixed event string is logged; the exception itself is not recorded.
            AppLogger.instance.infoState("qbot_notification_hint event=write_failed");
        }
        return kotlin.Unit.INSTANCE;
    }
}
