/*
 * Suspension state for MermaidRenderer.render. It keeps the id, mutex, flag, index, start and end
 * times, and a value across suspensions.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class TimedContinuation extends ContinuationImpl {
    public String id;
    public Mutex config;
    public boolean enabled;
    public int index;
    public long startTime;
    public long endTime;
    public Object value;
    public Object continuationResult;
    public int labelBits;
    public final MermaidRenderer owner;

    public TimedContinuation(MermaidRenderer owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.continuationResult = outcome;
        // Marks a resumed call through the sign bit of labelBits and re-enters render with
        // placeholder arguments and this object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.render(null, null, false, 0, 0L, 0L, this);
    }
}
