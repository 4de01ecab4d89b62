/*
 * Holds the resume state for checkpoint on the host repository, with typed slots for an owner,
 * key, update and session. invokeSuspend stores the resume result, sets label's sign bit and
 * leaves its low bits as they were. It then calls checkpoint with two nulls and itself.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotUpdate;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateFiveB extends ContinuationImpl {
    public final QbotRepository host;
    public Object owner;
    public String key;
    public QbotUpdate update;
    public QbotSession entry;
    public Object result;
    public int label;

    public ResumeStateFiveB(QbotRepository host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.checkpoint(null, null, this);
    }
}
