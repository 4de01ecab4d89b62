/*
 * Suspension state for QbotProfileSync2.applyAvatarFile, keeping a saved synchronizer, an index
 * and the resumed result.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateFlowContinuation extends ContinuationImpl {
    public final QbotProfileSync2 synchronizer;
    public QbotProfileSync2 savedOwner;
    public int index;
    public Object result;
    public int state;

    public StateFlowContinuation(QbotProfileSync2 synchronizer, ContinuationImpl continuation) {
        super(continuation);
        this.synchronizer = synchronizer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The flag word is state; its sign bit marks resumption, and applyAvatarFile gets a null
        // file argument plus this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.synchronizer.applyAvatarFile(null, this);
    }
}
