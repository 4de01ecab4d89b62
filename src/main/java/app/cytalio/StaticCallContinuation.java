/*
 * Suspension state for the static QbotConversationViewModel.ensureSessionOpened, saving a view
 * model and a QbotRepository between resumptions.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StaticCallContinuation extends ContinuationImpl {
    public final QbotConversationViewModel vm;
    public QbotConversationViewModel viewModel;
    public Object result;
    public int mask;
    public QbotRepository account;

    public StaticCallContinuation(QbotConversationViewModel qbotConversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.vm = qbotConversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.mask |= Integer.MIN_VALUE;
        // The view model is passed explicitly because the target is static; the sign bit of mask
        // marks resumption.
        return QbotConversationViewModel.ensureSessionOpened(this.vm, null, this);
    }
}
