/*
 * Suspension state of MessageCache.fetchItems, kept between resumptions together with its owning
 * cache.
 */
package app.cache2;

import app.message.cache.CachedMessageRecord;
import java.io.IOException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveArtifactsState extends ContinuationImpl {
	public MessageCache L$0;
	public Scope2 L$1;
	public CachedMessageRecord L$2;
	public int label;
	public Object result;
	public final MessageCache this$0;

	public RemoveArtifactsState(MessageCache messageCache, ContinuationImpl continuation) {
		super(continuation);
		this.this$0 = messageCache;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// It marks label with the sign bit and calls fetchItems again, passing null for the three
		// arguments, so the saved fields carry the state.
		this.label |= Integer.MIN_VALUE;
		return MessageCache.fetchItems(this.this$0, null, null, null, this);
	}
}
