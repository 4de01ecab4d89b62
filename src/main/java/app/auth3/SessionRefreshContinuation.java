/*
 * Resumable frame for LogoutCoordinator.unregisterPushToken, keeping a SessionEndReason slot and
 * the resumed value.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionRefreshContinuation extends ContinuationImpl {
    public SessionEndReason reason;
    public int label;
    public final LogoutCoordinator this$0;
    public Object result;

    public SessionRefreshContinuation(LogoutCoordinator logoutCoordinator, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = logoutCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is passed as null; the call goes forward with this frame.
        return this.this$0.unregisterPushToken(null, this);
    }
}
