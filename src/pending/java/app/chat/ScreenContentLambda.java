package app.chat;

import app.model.ConversationArtifactContent;

/**
 * Composable lambda that re-invokes renderScreenContent with the captured arguments; the incoming
 * change mask is read but ignored.
 */
public final class ScreenContentLambda implements jc.n_2 {
    public final ConversationArtifactContent host;
    public final ApprovalCallback theme;
    public final FeedbackSender callbacks;
    public final char mode;
    public final int flags;

    public ScreenContentLambda(ConversationArtifactContent host, ApprovalCallback theme, FeedbackSender callbacks, char mode, int flags) {
        this.host = host;
        this.theme = theme;
        this.callbacks = callbacks;
        this.mode = mode;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        O0.p_2 c = (O0.p_2) composer;
        ((Integer) changed).intValue();
        // Forces the low bit on the captured flags before passing them down, so the callee always
        // receives it set.
        int y = O0.b_2.K(flags | 1);
        ComposeRenderers.renderScreenContent(host, theme, callbacks, mode, c, y);
        return Vb.r_2.a;
    }
}
