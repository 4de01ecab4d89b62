/*
 * Saved state for a suspended call to MermaidRenderer.awaitViewport. Resuming it stores the result
 * in input and re-enters that call with this object.
 */
package app.chat;

import app.voice.text.BridgeWebView;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegateContinuation2 extends ContinuationImpl {
    public BridgeWebView source;
    public String label;
    public int resumeState;
    public Object input;

    public DelegateContinuation2(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Only the sign bit of resumeState is set; its other bits are kept for the re-entered
        // call.
        this.resumeState |= Integer.MIN_VALUE;
        MermaidRenderer mermaidRenderer = MermaidRenderer.INSTANCE;
        return mermaidRenderer.awaitViewport((BridgeWebView) null, 0, 0, this);
    }
}
