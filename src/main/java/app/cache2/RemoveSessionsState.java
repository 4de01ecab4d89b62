/*
 * Holds the suspension state of MessageCache.removeSessions between resumptions, together with its
 * owning cache.
 */
package app.cache2;

import app.message.cache.CachedMessageRecord;
import app.message.cache.CachedMessagePage;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveSessionsState extends ContinuationImpl {
	public Object L$0;
	public Scope2 L$1;
	public CachedMessageRecord L$2;
	public CachedMessagePage L$3;
	public List L$4;
	public int label;
	public Object result;
	public final MessageCache this$0;

	public RemoveSessionsState(MessageCache messageCache, ContinuationImpl continuation) {
		super(continuation);
		this.this$0 = messageCache;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// It sets the sign bit of label and calls the static removeSessions again, passing null
		// for both arguments, so the state needed on resumption comes from the fields here.
		this.label |= Integer.MIN_VALUE;
		return MessageCache.removeSessions(this.this$0, null, null, this);
	}
}
