/*
 * Suspension frame for the static QbotConnectorViewModel.loadChild, which takes the view model
 * first; it saves a view model, a Marker, a String and an int across suspensions.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChildLoadContinuation extends ContinuationImpl {
    public QbotConnectorViewModel L$0;
    public Marker L$1;
    public String L$2;
    public int I$0;
    public Object result;
    public int label;
    public final QbotConnectorViewModel owner;

    public ChildLoadContinuation(QbotConnectorViewModel qbotConnectorViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotConnectorViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Keeps the current step in the low bits and adds the sign bit before loadChild is
        // re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return QbotConnectorViewModel.loadChild(this.owner, null, 0, null, this);
    }
}
