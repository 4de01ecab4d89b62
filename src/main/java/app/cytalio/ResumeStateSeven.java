/*
 * Holds the resume state for onProfileReady on the host view model, keeping a Marker item, an
 * owner and an int state beside result and label. On resume it saves the result, sets label's sign
 * bit and calls onProfileReady with 0, null and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateSeven extends ContinuationImpl {
    public final QbotConversationViewModel host;
    public Marker item;
    public QbotConversationViewModel owner;
    public Object result;
    public int state;
    public int label;

    public ResumeStateSeven(QbotConversationViewModel host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.onProfileReady(0, null, this);
    }
}
