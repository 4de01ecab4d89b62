/*
 * Holds the suspension state of MessageCache.pruneSessions between resumptions, together with its
 * owning cache.
 */
package app.cache2;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PruneSessionsState extends ContinuationImpl {
	public Object L$0;
	public Object L$1;
	public String L$2;
	public List L$3;
	public int label;
	public Object result;
	public final MessageCache this$0;

	public PruneSessionsState(MessageCache messageCache, ContinuationImpl continuation) {
		super(continuation);
		this.this$0 = messageCache;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// It sets the sign bit of label and calls pruneSessions again with null for every other
		// argument. Any state needed on resumption must therefore come from the fields here.
		this.label |= Integer.MIN_VALUE;
		return this.this$0.pruneSessions(null, null, null, null, this);
	}
}
