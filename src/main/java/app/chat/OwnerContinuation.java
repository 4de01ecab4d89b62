/*
 * Continuation frame for ChatImageState.loadPreview. On resume it stores the incoming value, sets
 * the sign bit of flags and calls loadPreview on the owner again, passing null and itself as the
 * continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {

    public int flags;
    public Object input;
    public int label;
    public final ChatImageState owner;
    public ChatImageState savedOwner;
    public ChatImageState savedState;
    public Object result;


    public OwnerContinuation(ChatImageState owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // The sign bit is set with OR, so the lower bits of flags keep their current values.
        flags |= Integer.MIN_VALUE;
        return owner.loadPreview(null, this);
    }
}
