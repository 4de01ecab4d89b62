package app.cytalio;

import kotlin.coroutines.Continuation;

/**
 * Continuation for saveAvatarWithTimeout; holds the resume result and label between suspensions.
 */
public final class OwnerResumeState extends bc.c_2 {
    public final QbotAvatarCache owner;
    public Object result;
    public int label;

    public OwnerResumeState(QbotAvatarCache owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit flags this call as a resumption rather than a first entry.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveAvatarWithTimeout(null, null, null, null, null, this);
    }
}
