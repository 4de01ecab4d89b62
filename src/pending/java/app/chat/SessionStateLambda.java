package app.chat;

/**
 * Coroutine body that re-renders session blocks from the captured state holders.
 */
public final class SessionStateLambda extends bc.i_2 implements jc.n_2 {
    public final boolean showAction;
    public final boolean forceRefresh;
    public final O0.a0_2 $sessionState;
    public final O0.a0_2 tabState;
    public final O0.a0_2 editorState;
    public final O0.a0_2 chatState;
    public final O0.a0_2 cursorState;
    public final O0.a0_2 panelState;
    public final O0.a0_2 scrollState;
    public final O0.a0_2 ownerState;
    public final O0.a0_2 viewState;

    public SessionStateLambda(boolean z, boolean z2, O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, O0.a0_2 mutableState4, O0.a0_2 mutableState5, O0.a0_2 mutableState6, O0.a0_2 mutableState7, O0.a0_2 mutableState8, O0.a0_2 mutableState9, Zb.d_2 continuation) {
        super(2, continuation);
        this.showAction = z;
        this.forceRefresh = z2;
        this.$sessionState = mutableState;
        this.tabState = mutableState2;
        this.editorState = mutableState3;
        this.chatState = mutableState4;
        this.cursorState = mutableState5;
        this.panelState = mutableState6;
        this.scrollState = mutableState7;
        this.ownerState = mutableState8;
        this.viewState = mutableState9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        // Each invocation builds a fresh copy bound to the given continuation, then runs it, so
        // captured fields are never shared between runs.
        SessionStateLambda lambda = (SessionStateLambda) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        lambda.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        O0.a0_2 ownerState = this.ownerState;
        O0.a0_2 viewState = this.viewState;
        return new SessionStateLambda(this.showAction, this.forceRefresh, this.$sessionState, this.tabState, this.editorState, this.chatState, this.cursorState, this.panelState, this.scrollState, ownerState, viewState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // Renders only when the action is hidden or a refresh is forced, and only once a capture
        // controller exists; a null session state skips the work entirely.
        if ((!this.showAction || this.forceRefresh) && ((AudioCaptureController) this.$sessionState.getValue()) != null) {
            O0.a0_2 ownerState = this.ownerState;
            O0.a0_2 viewState = this.viewState;
            // The argument order differs from the field order: sessionState goes sixth. Keep it
            // aligned with renderBlocks.
            ByteImageComposable.renderBlocks(
                this.tabState, this.editorState, this.chatState, this.cursorState, this.panelState, this.$sessionState, this.scrollState, ownerState, viewState);
        }
        return Vb.r_2.a;
    }
}
