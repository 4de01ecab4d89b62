/*
 * Suspended state of QbotProfileRepository.loadAvatar. The name and value fields carry data across
 * suspension points, and result receives the outcome that ContinuationImpl hands back.
 */
package app.cytalio;

public final class LoadAvatarContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public Object value;
    public final QbotProfileRepository owner;
    public String name;
    public int labelBits;
    public LoadAvatarContinuation(final QbotProfileRepository owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Raising the sign bit before re-entry lets loadAvatar be called again with this same
        // continuation object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.loadAvatar(null, this);
    }
}
