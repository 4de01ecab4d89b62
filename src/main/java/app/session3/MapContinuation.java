/*
 * Frame for ChatStateHolder.refreshStatus that keeps an evicted map across a suspension.
 */
package app.session3;

import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapContinuation extends ContinuationImpl {
    public ChatStateHolder owner;
    public Map evicted;
    public Object response;
    public int label;
    public final ChatStateHolder this$0;

    public MapContinuation(ChatStateHolder sessionStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = sessionStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.response = $result;
        // Flags a resume in the sign bit of label after the awaited value is stored, then
        // re-enters refreshStatus.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshStatus(this);
    }
}
