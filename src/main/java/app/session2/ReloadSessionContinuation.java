/*
 * Suspended state for ConversationRepository.reloadSession, with slots for a repository, two
 * Strings, a cache lease and a VmHistoryScope.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import app.model.VmHistoryScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReloadSessionContinuation extends ContinuationImpl {
    public ConversationRepository L$0;

    public String L$1;

    public String L$2;

    public UserCacheDaoLease L$3;

    public VmHistoryScope L$4;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public ReloadSessionContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters reloadSession with a null argument and this frame; flagging a label of 5 as 5
        // | Integer.MIN_VALUE gives -2147483643.
        return this.this$0.reloadSession(null, this);
    }
}
