/*
 * Frame for TurnItemStore.syncItems. It keeps the store, a VmDao, a Ticket, a session id, a
 * VmItemPage, five Strings, a VmHistoryScope, an item list, an Iterator with a current
 * VmItemEntity, and lastSequence. On resumption it records the value and calls syncItems again
 * with itself.
 */
package app.session2;

import app.cache.entity.VmItemEntity;
import app.cache2.VmDao;
import app.model.VmHistoryScope;
import app.model.VmItemPage;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionSyncContinuation extends ContinuationImpl {
    public TurnItemStore L$0;
    public VmDao L$1;
    public Ticket L$2;
    public String sessionId;
    public VmItemPage L$3;
    public String L$4;
    public String L$5;
    public String L$6;
    public String L$7;
    public String L$8;
    public VmHistoryScope sessionContext;
    public List items;
    public Iterator L$9;
    public VmItemEntity L$10;
    /**
     * lastSequence is a primitive long field, so it survives suspension without boxing.
     */
    public long lastSequence;
    public Object result;
    public int label;
    public final TurnItemStore this$0;

    public SessionSyncContinuation(TurnItemStore repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncItems(null, null, null, 0L, null, null, null, null, null, null, this);
    }
}
