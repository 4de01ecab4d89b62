/*
 * Continuation object for QbotRepository.readAccessCache. On resume it stores the result and calls
 * readAccessCache again with a null argument and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReContinuation3 extends ContinuationImpl {

    public Object result;
    public int state;
    public final QbotRepository owner;

    public ReContinuation3(QbotRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.readAccessCache(null, this);
    }

}
