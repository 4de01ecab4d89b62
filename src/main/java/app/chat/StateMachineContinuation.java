/*
 * Resumable state for ArtifactLoader.awaitLoaded. On resumption it saves the value, sets the sign
 * bit of stateBits and calls awaitLoaded again with itself, so the loader carries on from this
 * object.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {

    public final ArtifactLoader machine;
    public ArtifactLoader result;
    public Object value;
    public int stateBits;
    public StateMachineContinuation(ArtifactLoader machine, Continuation continuation) {
        super(continuation);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.stateBits |= Integer.MIN_VALUE;

        return this.machine.awaitLoaded(this);
    }
}
