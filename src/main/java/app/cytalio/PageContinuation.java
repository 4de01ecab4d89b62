/*
 * Suspension frame whose resumption saves the result in rawResult, sets the sign bit of label and
 * re-enters QbotRepository.recoverPage with itself as the only argument. The remaining fields are
 * not touched here.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotPage;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for QbotRepository.recoverPage.
 */
public final class PageContinuation extends ContinuationImpl {
    public int label;
    public Object rawResult;
    public Object pendingValue;
    public QbotPage page;
    public QbotRepository savedState;
    public final QbotRepository repository;

    public PageContinuation(QbotRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        // Label 0 becomes Integer.MIN_VALUE, while nonzero low bits keep their value.
        this.label |= Integer.MIN_VALUE;
        return repository.recoverPage(this);
    }
}
