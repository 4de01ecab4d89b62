/*
 * Suspended state of ConversationRepository.applySettings, with slots for a thread, an Integer, a
 * String, a Set and a cache lease; the coroutine machinery resumes it through invokeSuspend.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import app.model.ConversationThread;

import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplySettingsContinuation extends ContinuationImpl {
    public Object L$0;

    public ConversationThread L$1;

    public Integer L$2;

    public String L$3;

    public Set L$4;

    public UserCacheDaoLease L$5;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public ApplySettingsContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label and leaves the low bits as they were, so a label of 2 becomes
        // -2147483646. It then calls applySettings again on the same repository, passing this
        // frame.
        return this.this$0.applySettings(null, null, null, null, this);
    }
}
