/*
 * Frame for HistoryCache.fillWindow that carries an errored set, a pending ordered set, a query,
 * two ints and a dirty flag across suspensions.
 */
package app.session3;

import app.model.TurnsQuery;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public Set errored;
    public LinkedHashSet pending;
    public TurnsQuery response;
    public HistoryCache parent;
    public boolean isDirty;
    public int count;
    public int index;
    public Object result;
    public int label;
    public final HistoryCache this$0;

    public SetContinuation(HistoryCache conversationSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationSync;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit of label flags a resume, with result holding the awaited value. fillWindow
        // then continues from the point that the low bits record.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fillWindow(null, false, this);
    }
}
