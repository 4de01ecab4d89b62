/*
 * Resumption frame for a suspended QbotConversationViewModel.ensureOwnerActive call. It saves an
 * index and a view model across the suspension.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStepContinuation extends ContinuationImpl {
    public QbotConversationViewModel typeToken;
    public int savedIndex;
    public Object write;
    public int flags;
    public final QbotConversationViewModel this$0;

    public ResumeStepContinuation(QbotConversationViewModel qbotConversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = qbotConversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        this.flags |= Integer.MIN_VALUE;
        // Re-enters with the sign bit of flags set and with 0 and null as arguments. Any real
        // index must come from savedIndex, not from the parameter.
        return this.this$0.ensureOwnerActive(0, null, this);
    }
}
