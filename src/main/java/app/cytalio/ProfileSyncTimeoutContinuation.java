/*
 * Carries only the resumed result and the label for QbotProfileSync2.runWithTimeout. invokeSuspend
 * stores the result, sets the label's sign bit and calls runWithTimeout again with null and this
 * frame.
 */
package app.cytalio;

import app.cytalio.ApiException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotProfileSync2#runWithTimeout}.
 */
public final class ProfileSyncTimeoutContinuation extends ContinuationImpl {

    public ProfileSyncTimeoutContinuation(QbotProfileSync2 syncer, ContinuationImpl c) {
        super(c);
        this.syncer = syncer;
    }

    public Object input;
    public int label;

    public final QbotProfileSync2 syncer;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return syncer.runWithTimeout(null, this);
    }
}
