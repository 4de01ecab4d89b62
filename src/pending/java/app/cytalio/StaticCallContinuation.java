package app.cytalio;

/**
 * Suspension state for the static ensureSessionOpened, holding the view model and account.
 */
public final class StaticCallContinuation extends bc.c_2 {
    public final QbotConversationViewModel vm;
    public QbotConversationViewModel viewModel;
    public Object result;
    public int mask;
    public Account account;

    public StaticCallContinuation(QbotConversationViewModel qbotConversationViewModel, bc.c_2 continuation) {
        super(continuation);
        this.vm = qbotConversationViewModel;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Resumption flag; the null argument is replaced by state saved in this frame.
        this.mask |= Integer.MIN_VALUE;
        return QbotConversationViewModel.ensureSessionOpened(this.vm, null, this);
    }
}
