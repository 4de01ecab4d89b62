/*
 * Resumption frame for a suspended QbotSettingsRepository.setRunState call. It saves a boolean, a
 * previous value and other objects across the suspension, and re-enters setRunState when resumed.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeCheckContinuation extends ContinuationImpl {
    public boolean enable;
    public int flags;
    public QbotSettingsRepository instance;
    public Object previous;
    public final QbotSettingsRepository this$0;
    public Object typeToken;
    public Object write;

    public ResumeCheckContinuation(QbotSettingsRepository qbotSettingsRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = qbotSettingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        this.flags |= Integer.MIN_VALUE;
        // Re-enters with the sign bit of flags set and false as the argument. The saved enable
        // field, not the false passed here, is what holds any earlier boolean.
        return this.this$0.setRunState(false, this);
    }
}
