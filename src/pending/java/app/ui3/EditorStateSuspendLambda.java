package app.ui3;

/**
 * Suspend block that runs handleReturnTap once when visible is true, then stores requestCode in
 * updateHandler. k copies every field into a fresh instance for each run.
 */
public final class EditorStateSuspendLambda extends bc.i_2 implements jc.n_2 {
    public final boolean visible;
    public final int requestCode;
    public final O0.a0_2 inputState;
    public final O0.a0_2 focusState;
    public final f1.i_2 viewModel;
    public final A1.z1_2 layoutState;
    public final O0.a0_2 textState;
    public final O0.a0_2 selectionState;
    public final e4.C_2 keyboardState;
    public final O0.a0_2 cursorState;
    public final O0.g0_2 scrollState;
    public final O0.a0_2 dragState;
    public final Bd.B_2 gestureState;
    public final O0.a0_2 animationState;
    public final app.chat.ChatStateHolder contentProvider;
    public final i0.X_2 stateHolder;
    public final O0.f0_2 dispatcher;
    public final O0.a0_2 scopeState;
    public final O0.g0_2 updateHandler;

    public EditorStateSuspendLambda(boolean z, int i, O0.a0_2 mutableState, O0.a0_2 mutableState2, f1.i_2 modifierHolder, A1.z1_2 z1_2, O0.a0_2 mutableState3, O0.a0_2 mutableState4, e4.C_2 navController, O0.a0_2 mutableState5, O0.g0_2 progressBar, O0.a0_2 mutableState6, Bd.B_2 coroutineScope, O0.a0_2 mutableState7, app.chat.ChatStateHolder chatStateHolder, i0.X_2 pageState, O0.f0_2 floatState, O0.a0_2 mutableState8, O0.g0_2 progressBar2, Zb.d_2 continuation) {
        super(2, continuation);
        this.visible = z;
        this.requestCode = i;
        this.inputState = mutableState;
        this.focusState = mutableState2;
        this.viewModel = modifierHolder;
        this.layoutState = z1_2;
        this.textState = mutableState3;
        this.selectionState = mutableState4;
        this.keyboardState = navController;
        this.cursorState = mutableState5;
        this.scrollState = progressBar;
        this.dragState = mutableState6;
        this.gestureState = coroutineScope;
        this.animationState = mutableState7;
        this.contentProvider = chatStateHolder;
        this.stateHolder = pageState;
        this.dispatcher = floatState;
        this.scopeState = mutableState8;
        this.updateHandler = progressBar2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Rebuilds the block with the given continuation and starts it with a unit value. The
        // scope argument is cast but otherwise unused.
        return ((EditorStateSuspendLambda) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new EditorStateSuspendLambda(this.visible, this.requestCode, this.inputState, this.focusState, this.viewModel, this.layoutState, this.textState, this.selectionState, this.keyboardState, this.cursorState, this.scrollState, this.dragState, this.gestureState, this.animationState, this.contentProvider, this.stateHolder, this.dispatcher, this.scopeState, this.updateHandler, continuation);
    }

    /**
     * Nothing here suspends, so the block finishes in a single step after V6.g_2.H checks the
     * resumed value.
     */
    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        if (this.visible) {
            app.ui3.HomeScreenKt.handleReturnTap(this.inputState, this.focusState, this.viewModel, this.layoutState, this.textState, this.selectionState, this.keyboardState, this.cursorState, this.scrollState, this.dragState, this.gestureState, this.animationState, this.contentProvider, this.stateHolder, this.dispatcher, this.scopeState);
            // Runs only after handleReturnTap has returned. When visible is false, neither call
            // happens and the stored int is left as it was.
            this.updateHandler.h(this.requestCode);
        }
        return Vb.r_2.a;
    }
}
