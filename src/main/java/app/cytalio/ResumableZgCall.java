/*
 * A continuation for QbotSettingsRepository.deleteSettings. It keeps a callback, a key, a cache
 * generation key and an HTTP response between suspension points, then re-enters that function with
 * itself on resume.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import app.auth3.CacheGenerationKey;
import app.feedback.HttpResponse;
import kotlin.jvm.functions.Function0;

public final class ResumableZgCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Mutable and separate from owner2; only owner2 is set by the constructor.
     */
    public QbotSettingsRepository owner;
    public Function0 callback;
    public String key;
    public CacheGenerationKey value;
    public HttpResponse extra;
    public Object result;
    public int label;
    public final QbotSettingsRepository owner2;

    public ResumableZgCall(QbotSettingsRepository qbotSettingsRepository, Continuation continuation) {
        super(continuation);
        this.owner2 = qbotSettingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, marking this as a resume of deleteSettings's own
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.deleteSettings(null, this);
    }
}
