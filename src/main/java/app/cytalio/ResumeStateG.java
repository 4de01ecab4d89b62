/*
 * Holds the resume state for syncProfile on the host action, with an owner slot of the same type.
 * On resume it records the result, sets label's sign bit and calls syncProfile with this object as
 * its only argument.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateG extends ContinuationImpl {
    public final ProfileSyncAction host;
    public ProfileSyncAction owner;
    public Object result;
    public int label;

    public ResumeStateG(ProfileSyncAction host, Continuation completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.syncProfile(this);
    }
}
