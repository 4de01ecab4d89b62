/*
 * Holds the suspension state for QbotRepository.loadPage, saving its label, session and result
 * between resumptions.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatStreamContinuation extends ContinuationImpl {

    public final QbotRepository repository;
    public Object input;
    public int label;
    public QbotPageQuery session;
    public Object result;

    public ChatStreamContinuation(QbotRepository repository2, ContinuationImpl completion) {
        super(completion);
        repository = repository2;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // flag this continuation as resumed
        this.label |= 0x80000000;
        // Hands control back to loadPage with this object as the continuation, so it can go on
        // from the saved label.
        return repository.loadPage(null, this);
    }
}
