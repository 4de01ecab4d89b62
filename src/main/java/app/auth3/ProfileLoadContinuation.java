/*
 * Resumable frame for AuthSessionManager.signOutWithReason, keeping a SessionEndReason slot and
 * the resumed value across suspension.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileLoadContinuation extends ContinuationImpl {
    public SessionEndReason reason;
    public int label;
    public final AuthSessionManager this$0;
    public Object result;

    public ProfileLoadContinuation(AuthSessionManager authSessionManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = authSessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The reason argument is null here; the call goes forward with this frame.
        return this.this$0.signOutWithReason(null, this);
    }
}
