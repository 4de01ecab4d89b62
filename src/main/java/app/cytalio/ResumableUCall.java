/*
 * A continuation that records the resume value and re-enters QbotCacheManager.cleanupCache on
 * owner2 with itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class ResumableUCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * A mutable field separate from owner2; the constructor does not set it.
     */
    public QbotCacheManager owner;
    public Object result;
    public int label;
    public final QbotCacheManager owner2;

    public ResumableUCall(QbotCacheManager imagePreviewCache, Continuation continuation) {
        super(continuation);
        this.owner2 = imagePreviewCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so cleanupCache can recognise its own continuation being
        // resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.cleanupCache(this);
    }
}
