/*
 * Frame that carries PageRepository.applyUpdate across a suspension, keeping the page, a key and
 * other state in its fields; invokeSuspend records the resumed value and calls applyUpdate again
 * with null for its four other arguments.
 */
package app.cytalio;

import app.cytalio.ApiException;
import com.alnevio.mobile.features.qbot.QbotPage;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplyUpdateContinuation extends ContinuationImpl {
    public Object result;
    public Object state;
    public Object key;
    public QbotPage page;
    public int label;
    public final PageRepository repository;

    public ApplyUpdateContinuation(PageRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.applyUpdate(null, null, null, null, this);
    }
}
