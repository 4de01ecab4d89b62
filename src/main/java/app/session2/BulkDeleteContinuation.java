/*
 * Holds the state of the static CacheMaintenance.deleteBulk while it walks a collection with an
 * iterator, so the walk can resume after a suspension with the same VmDao and scope.
 */
package app.session2;

import app.cache2.VmDao;
import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.VmHistoryScope;

public final class BulkDeleteContinuation extends ContinuationImpl {

    public VmDao L$0;
    public VmHistoryScope L$1;
    public Collection L$2;
    public Iterator L$3;
    public Object L$4;
    public Object L$5;
    public java.lang.Object result;
    public int label;

    /**
     * Takes no owner because the function it resumes is static.
     */
    public BulkDeleteContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CacheMaintenance.deleteBulk(null, null, null, this);
    }
}
