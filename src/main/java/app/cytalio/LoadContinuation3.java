/*
 * Suspension frame for the static QbotConversationViewModel.load, which takes the view model as
 * its first argument; it carries a view model, a Marker, a LoadState and two ints across
 * suspensions.
 */
package app.cytalio;

import app.chat.ui.LoadState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation3 extends ContinuationImpl {
    public QbotConversationViewModel L$0;
    public Marker L$1;
    public LoadState L$2;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final QbotConversationViewModel owner;

    public LoadContinuation3(QbotConversationViewModel qbotConversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotConversationViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the frame as resuming while the low bits keep the step number.
        this.label |= Integer.MIN_VALUE;
        return QbotConversationViewModel.load(this.owner, 0, null, this);
    }
}
