/*
 * Frame for QbotAuxiliaryCache.writeInBackground holding only the resumed result and label; on
 * resume it sets the sign bit and calls writeInBackground with two nulls and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteInBackgroundContinuation extends ContinuationImpl {
    public final QbotAuxiliaryCache cache;
    public int label;
    public Object result;

    public WriteInBackgroundContinuation(QbotAuxiliaryCache cache, ContinuationImpl continuation) {
        super(continuation);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.cache.writeInBackground(null, null, this);
    }
}
