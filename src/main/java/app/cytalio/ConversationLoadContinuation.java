/*
 * Resume frame for BotListStore.readPreview, holding the store in L$0 between suspensions.
 */
package app.cytalio;

public final class ConversationLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BotListStore L$0;
    public final BotListStore this$0;
    public int label;
    public Object result;

    public ConversationLoadContinuation(BotListStore botListStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = botListStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // readPreview is static, so the owning store is passed explicitly together with this
        // frame.
        return BotListStore.readPreview(this.this$0, this);
    }
}
