/*
 * Frame for the static CommonUtils.refreshSession. It keeps a ConversationDao and a String between
 * suspensions and hands itself back to refreshSession after storing the resumed value.
 */
package app.session2;

import app.cache2.ConversationDao;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PreviewContinuation extends ContinuationImpl {
    public ConversationDao L$0;
    public String L$1;
    public int label;
    public Object result;

    public PreviewContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CommonUtils.refreshSession(null, null, this);
    }
}
