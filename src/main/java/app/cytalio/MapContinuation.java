/*
 * Resuming this frame stores the result in rawResult, marks label and calls
 * QbotRepository.fetchVmPage again with a null key and this frame.
 */
package app.cytalio;

import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for QbotRepository.fetchVmPage, keeping key and headers across suspension.
 */
public final class MapContinuation extends ContinuationImpl {
    public int label;
    public Object rawResult;
    public String key;
    public Map headers;
    public QbotRepository repository;
    public final QbotRepository outer;

    public MapContinuation(QbotRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        // Only the sign bit is added, so label 2 becomes 0x80000002 and the low bits stay as they
        // were.
        this.label |= Integer.MIN_VALUE;
        return outer.fetchVmPage(null, this);
    }
}
