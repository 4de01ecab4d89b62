/*
 * Keeps the view model, schedule entry and step for QbotScheduleViewModel.updateSchedule across
 * suspension. Because updateSchedule is static, resuming stores the result, sets the label's sign
 * bit, then passes owner first, followed by null, 0, null and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotScheduleViewModel#updateSchedule}.
 */
public final class ScheduleUpdateContinuation extends ContinuationImpl {

    public ScheduleUpdateContinuation(QbotScheduleViewModel owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public QbotScheduleViewModel viewModel;
    public com.alnevio.mobile.features.qbot.QbotItem entry;
    public int step;
    public Object input;
    public int label;

    public final QbotScheduleViewModel owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return QbotScheduleViewModel.updateSchedule(owner, null, 0, null, this);
    }
}
