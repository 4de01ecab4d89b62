/*
 * Saved locals for a suspended HistoryCache.publish call: timeline item, cache, timeout, page and
 * turn keys, first-item flag, current piece, cursor and piece value survive suspension.
 * invokeSuspend records the resume value, flags the state and calls publish again with this
 * continuation.
 */
package app.session3;

import app.model.VmTimelineItem;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshPagesContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public VmTimelineItem item;
    public HistoryCache cache;
    public long timeoutMillis;
    public Object pageKey;
    public Object turnKey;
    public boolean isFirst;
    public Piece piece;
    public Object cursor;
    public Object pieceValue;
    public final HistoryCache repository;

    public RefreshPagesContinuation(HistoryCache repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object input) {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        return repository.publish(0L, false, this);
    }
}
