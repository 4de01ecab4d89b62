/*
 * Resumption frame for DeviceScreens.sendAllSuspend. It holds the collector, a block function, an
 * iterator over content blocks, the current item and an index, which keep the iteration position
 * across suspensions.
 */
package app.chat;

import app.model.ContentBlock;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public ChatRepositoryContract collector;
    public Function2 block;
    public Iterator iterator;
    public ContentBlock item;
    public int index;
    public Object result;
    public int label;

    // Stores the result, flags the frame as resumed and re-enters the suspending call.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return DeviceScreens.sendAllSuspend(null, null, null, this);
    }

    /**
     * completion is the continuation that is resumed with the outcome once sendAllSuspend
     * finishes.
     */
    public SuspendingContinuation(Continuation completion) {
        super(completion);
    }
}
