package app.cache2;

import java.util.List;

/**
 * Saved state for a suspended removeSessions call, holding locals across suspension points.
 */
public final class RemoveSessionsState extends bc.c_2 {
	public Object L$0;
	public MessageCacheScope L$1;
	public CachedMessageRecord L$2;
	public CachedItemPage L$3;
	public List L$4;
	public int label;
	public Object result;
	public final MessageCache this$0;

	public RemoveSessionsState(MessageCache messageCache, bc.c_2 continuation) {
		super(continuation);
		this.this$0 = messageCache;
	}

	@Override
	public final Object n(Object obj) {
		this.result = obj;
		// The sign bit marks a resumed call so removeSessions continues at the saved label.
		this.label |= Integer.MIN_VALUE;
		return MessageCache.removeSessions(this.this$0, null, null, this);
	}
}
