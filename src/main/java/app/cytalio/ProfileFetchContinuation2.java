/*
 * Continuation object for QbotSettingsManager.isReady. On resume it records the result, calls
 * isReady again with itself and returns whatever that call returns.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileFetchContinuation2 extends ContinuationImpl {

    public Object result;
    public int state;
    public final QbotSettingsManager owner;

    public ProfileFetchContinuation2(QbotSettingsManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.isReady(this);
    }

}
