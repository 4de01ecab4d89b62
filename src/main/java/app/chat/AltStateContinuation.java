/*
 * Holds resumable state for ArtifactLoader.resolveFile. When the awaited work finishes,
 * invokeSuspend records the outcome and calls resolveFile again with this object.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AltStateContinuation extends ContinuationImpl {

    public final ArtifactLoader owner;
    public Object input;
    public Object result;
    public int stateBits;
    public AltStateContinuation(ArtifactLoader owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of stateBits and leaves the lower bits unchanged, then re-enters
        // resolveFile.
        this.stateBits |= Integer.MIN_VALUE;

        return this.owner.resolveFile(this);
    }
}
