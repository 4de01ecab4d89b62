package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotUpdate;

/**
 * Continuation for checkpoint, keeping key, update and entry across suspensions.
 */
public final class ResumeStateFiveB extends bc.c_2 {
    public final QbotRepository2 host;
    public Object owner;
    public String key;
    public QbotUpdate update;
    public QbotSession entry;
    public Object result;
    public int label;

    public ResumeStateFiveB(QbotRepository2 host, bc.c_2 completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks re-entry into checkpoint.
        this.label |= Integer.MIN_VALUE;
        return this.host.checkpoint(null, null, this);
    }
}
