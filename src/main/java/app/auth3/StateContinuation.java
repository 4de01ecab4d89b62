/*
 * Resumable frame for SsoLoginManager.awaitCallbackWithState, with a state string slot and a
 * loginManager slot besides the resumed value.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public int label;
    public final SsoLoginManager owner;
    public Object result;
    public SsoLoginManager loginManager;
    public String state;

    public StateContinuation(SsoLoginManager ssoLoginManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The state argument is null here; the call goes forward with this frame.
        return this.owner.awaitCallbackWithState(null, this);
    }
}
