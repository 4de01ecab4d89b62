/*
 * Holds the suspension state for QbotRepository.setPaused: two untyped slots, a QbotSchedule, the
 * label and the last result.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotSchedule;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScheduleContinuation extends ContinuationImpl {

    public final QbotRepository repository;
    public int label;
    public Object first;
    public Object second;
    public QbotSchedule schedule;
    public Object result;

    public ScheduleContinuation(QbotRepository repository2, ContinuationImpl completion) {
        super(completion);
        repository = repository2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag this continuation as resumed
        label |= 0x80000000;
        // Re-enters setPaused with this object, so it continues from the step recorded in label.
        return repository.setPaused(null, null, false, this);
    }
}
