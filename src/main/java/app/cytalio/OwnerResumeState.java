/*
 * Keeps the resume state for a suspended saveAvatarWithTimeout call on its owner cache. On resume
 * it stores the incoming result and sets the sign bit of label. It then re-enters that method with
 * null arguments and itself as the continuation.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerResumeState extends ContinuationImpl {
    public final QbotAvatarCache owner;
    public Object result;
    public int label;

    public OwnerResumeState(QbotAvatarCache owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveAvatarWithTimeout(null, null, null, null, null, this);
    }
}
