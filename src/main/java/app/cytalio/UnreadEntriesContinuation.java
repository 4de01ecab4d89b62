/*
 * Suspended state of QbotEntryUnreadLoader.loadUnreadEntries. It keeps the loader in item across
 * suspension, and result receives each value resumed through ContinuationImpl.
 */
package app.cytalio;

public final class UnreadEntriesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QbotEntryUnreadLoader item;
    public Object result;
    public final QbotEntryUnreadLoader owner;
    public int labelBits;
    public UnreadEntriesContinuation(final QbotEntryUnreadLoader owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The labelBits sign bit is set before loadUnreadEntries is re-entered with this object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.loadUnreadEntries(this);
    }
}
