/*
 * Suspension state for QbotSettingsManager.restoreFromCache, keeping a saved manager, a page
 * number and the resumed result.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagerContinuation extends ContinuationImpl {
    public final QbotSettingsManager manager;
    public QbotSettingsManager savedOwner;
    public int page;
    public Object result;
    public int state;

    public PagerContinuation(QbotSettingsManager qbotSettingsManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = qbotSettingsManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The flag word here is state; its sign bit marks resumption before restoreFromCache is
        // re-entered with page 0 and this object.
        this.state |= Integer.MIN_VALUE;
        return this.manager.restoreFromCache(0, this);
    }
}
