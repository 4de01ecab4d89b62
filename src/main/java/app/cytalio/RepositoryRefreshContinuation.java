/*
 * Keeps QbotRepository.refreshItem's repository and cache key while it is suspended. invokeSuspend
 * records the result, marks the label with its sign bit and calls refreshItem with null and this
 * frame.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotRepository#refreshItem}.
 */
public final class RepositoryRefreshContinuation extends ContinuationImpl {

    public RepositoryRefreshContinuation(QbotRepository owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public QbotRepository repository;
    public CacheGenerationKey cacheKey;
    public Object input;
    public int label;

    public final QbotRepository owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return owner.refreshItem(null, this);
    }
}
