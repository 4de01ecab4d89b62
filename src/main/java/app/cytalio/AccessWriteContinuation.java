/*
 * Suspension frame for QbotRepository.awaitAccessWrite: on resume it keeps the result in
 * rawResult, marks label and calls that method again with null arguments and this frame.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccessWriteContinuation extends ContinuationImpl {
    public int label;
    public Object rawResult;
    public String key;
    public CacheGenerationKey token;
    public QbotRepository repository;
    public final QbotRepository outer;

    public AccessWriteContinuation(QbotRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        // Only the sign bit changes, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return outer.awaitAccessWrite(null, null, this);
    }
}
