/*
 * Carries resumption state for QbotAuxiliaryCache.loadAvatarCatalog; on resume it saves the
 * outcome and calls that method again with null arguments, so the method reads its progress from
 * this object rather than from its parameters.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuxiliaryContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final QbotAuxiliaryCache owner;

    public AuxiliaryContinuation(QbotAuxiliaryCache owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.loadAvatarCatalog(null, null, this);
    }
}
