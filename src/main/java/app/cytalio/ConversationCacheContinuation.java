/*
 * Resume frame for BotListStore.loadPages. It keeps the store, a LinkedHashMap, a Set, a Long, a
 * boolean and an int across suspensions, so page loading can continue after each awaited step.
 */
package app.cytalio;

import java.util.LinkedHashMap;
import java.util.Set;

public final class ConversationCacheContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BotListStore L$0;
    public LinkedHashMap L$1;
    public Set L$2;
    public Long L$3;
    public boolean Z$0;
    public int I$0;
    public int label;
    public Object result;
    public final BotListStore this$0;

    public ConversationCacheContinuation(BotListStore botListStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = botListStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as a resumption when loadPages is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadPages(false, this);
    }
}
