package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotSchedule;

public final class ScheduleContinuation extends bc.c_2 {

    public final QbotRepository2 repository;
    public int label;
    public Object first;
    public Object second;
    public QbotSchedule schedule;
    public Object result;

    public ScheduleContinuation(QbotRepository2 repository2, bc.c_2 completion) {
        super(completion);
        repository = repository2;
    }

    /**
     * Resume hook: the null and false arguments are placeholders, and setSchedulePaused takes the
     * real values from this continuation.
     */
    @Override
    public final Object n(Object result) {
        this.result = result;
        // flag this continuation as resumed
        label |= 0x80000000;
        return repository.setSchedulePaused(null, null, false, this);
    }
}
