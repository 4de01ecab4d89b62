/*
 * Suspension frame for QbotRepository.updateBotProperty. Here the resumed result goes into input
 * and the sign-bit mark into flags, not into result or a label field. updateBotProperty is then
 * called with three nulls and this frame.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReLoadContinuation extends ContinuationImpl {
    public Object result;
    public Object cachedValue;
    public Object owner;
    public String token;
    public CacheGenerationKey handle;
    public String tag;
    public Object input;
    public int flags;
    public final QbotRepository repository;

    public ReLoadContinuation(QbotRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Only the sign bit is set, so flags 3 becomes 0x80000003.
        this.flags |= Integer.MIN_VALUE;
        return repository.updateBotProperty(null, null, null, this);
    }
}
