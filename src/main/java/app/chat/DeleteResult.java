/*
 * Saved state for a suspended MutexRunner.runExclusive call, keeping a semaphore and one other
 * local across suspension.
 */
package app.chat;

public final class DeleteResult extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public kotlinx.coroutines.sync.Semaphore L$1;
    public Object result;
    public int label;
    public final MutexRunner this$0;

    public DeleteResult(MutexRunner mutexRunner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = mutexRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label to flag a resume, then re-enters runExclusive with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runExclusive(null, this);
    }
}
