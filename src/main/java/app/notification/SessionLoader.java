/*
 * Suspend lambda that asks a PushNotificationDispatcher whether a given notification belongs to
 * the active conversation. It captures the dispatcher and notification; invoke builds a fresh copy
 * through create and runs it, and invokeSuspend returns isActiveConversation for the
 * notification's session id.
 */
package app.notification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SessionLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PushNotificationDispatcher dispatcher;
    public final NormalizedNotification notification;

    public SessionLoader(PushNotificationDispatcher dispatcher, NormalizedNotification notification, Continuation completion) {
        super(2, completion);
        this.dispatcher = dispatcher;
        this.notification = notification;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The incoming value is ignored; only the captured pair matters.
        return ((SessionLoader) this.create(value, (Continuation) completion)).
                invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets its own instance carrying the same dispatcher and notification.
        return new SessionLoader(this.dispatcher, this.notification, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure.
        ResultKt.throwOnFailure(result);

        String sessionId = this.notification.getSessionId();
        // The dispatcher's answer is returned as is, so this lambda yields whatever
        // isActiveConversation yields.
        return this.dispatcher.isActiveConversation(sessionId);
    }
}
