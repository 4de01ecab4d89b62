/*
 * Frame for QbotAuxiliaryCache.loadEnvironments holding only the resumed result and label; on
 * resume it calls loadEnvironments again with two nulls and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadEnvironmentsContinuation extends ContinuationImpl {
    public final QbotAuxiliaryCache cache;
    public int label;
    public Object result;

    public LoadEnvironmentsContinuation(QbotAuxiliaryCache cache, ContinuationImpl continuation) {
        super(continuation);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.cache.loadEnvironments(null, null, this);
    }
}
