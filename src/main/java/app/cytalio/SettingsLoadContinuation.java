/*
 * Resume frame for DraftSaver.joinUntilIdle, keeping the saver in L$0 between suspensions.
 */
package app.cytalio;

public final class SettingsLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DraftSaver L$0;
    public int label;
    public final DraftSaver this$0;
    public Object result;

    public SettingsLoadContinuation(DraftSaver draftSaver, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = draftSaver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // joinUntilIdle takes only the continuation, so this frame is all that is passed back.
        return this.this$0.joinUntilIdle(this);
    }
}
