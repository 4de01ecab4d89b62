/*
 * Frame for the static HistoryCache.isFresh, which receives the owning cache as its first
 * argument. It carries a cursor, a comparator, three item boundaries, a query, a page, a long and
 * three ints across suspensions.
 */
package app.session3;

import app.model.TurnsQuery;
import app.model.VmHistoryException;
import app.model.VmItemBoundary;
import app.model.VmItemPage;
import java.util.Comparator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SortContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public String cursor;
    public Comparator comparator;
    public VmItemBoundary remote;
    public VmItemBoundary next;
    public TurnsQuery userInput;
    public Object tag;
    public VmItemPage sync;
    public VmItemBoundary last;
    public long details;
    public int append;
    public int accessor;
    public int limit;
    public Object folder;
    public int label;
    public final HistoryCache this$0;

    public SortContinuation(HistoryCache conversationSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationSync;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.folder = $result;
        // Flags a resume in the sign bit of label, with the awaited value saved in folder, then
        // re-enters isFresh through this frame.
        this.label |= Integer.MIN_VALUE;
        return HistoryCache.isFresh(this.this$0, null, 0L, null, this);
    }
}
