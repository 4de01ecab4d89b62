/*
 * Holds the suspension state of MessageCache.mergeItems between resumptions, together with its
 * owning cache.
 */
package app.cache2;

import app.message.cache.CachedMessageRecord;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveStaleArtifactsState extends ContinuationImpl {
	public Scope2 L$0;
    public CachedMessageRecord L$1;
	public Object L$2;
	public Iterator L$3;
	public MessageCacheItemSummary L$4;
	public Object L$5;
	public int label;
	public Object result;
	public final MessageCache this$0;

	public RemoveStaleArtifactsState(MessageCache messageCache, ContinuationImpl continuation) {
		super(continuation);
		this.this$0 = messageCache;
	}

	@Override
    public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// It sets the sign bit of label and calls the static mergeItems again, passing null for
		// all three arguments, so the saved fields carry the state.
		this.label |= Integer.MIN_VALUE;
		return MessageCache.mergeItems(this.this$0, null, null, null, this);
	}
}
