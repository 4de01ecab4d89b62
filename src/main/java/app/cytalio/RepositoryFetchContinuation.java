package app.cytalio;

import app.auth3.CacheGenerationKey;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotRepository#fetchProfile}.
 */
public final class RepositoryFetchContinuation extends ContinuationImpl {

    public RepositoryFetchContinuation(QbotRepository owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    /**
     * These fields keep fetchProfile's arguments and locals, including allowFallback, across
     * suspensions.
     */
    public Object item;
    public CacheGenerationKey cacheKey;
    public java.lang.String itemId;
    public Object request;
    public boolean allowFallback;
    public Object input;
    public int label;

    public final QbotRepository owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // The sign bit marks a resumption; fetchProfile takes no arguments besides this frame.
        this.label |= Integer.MIN_VALUE;
        return owner.fetchProfile(this);
    }
}
