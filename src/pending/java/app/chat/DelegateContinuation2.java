package app.chat;

import app.voice.text.BridgeWebView;

/**
 * Continuation for MermaidRenderer.awaitViewport; the fields hold locals between resumptions.
 */
public final class DelegateContinuation2 extends bc.c_2 {
    public BridgeWebView source;
    public String label;
    public int resumeState;
    public Object input;

    public DelegateContinuation2(Zb.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object n(Object result) {
        this.input = result;
        // With the sign bit set, awaitViewport resumes from this state and ignores the null view
        // and zero sizes.
        this.resumeState |= Integer.MIN_VALUE;
        MermaidRenderer mermaidRenderer = MermaidRenderer.INSTANCE;
        return mermaidRenderer.awaitViewport((BridgeWebView) null, 0, 0, this);
    }
}
