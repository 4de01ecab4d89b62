package app.cytalio;

/**
 * Applies an avatar selection to Compose state and collapses the expanded flag, unless it is
 * expanded and keepExpanded is set.
 */
public final class ThemeStateWriter extends bc.SuspendLambda implements jc.Function2 {
    public final O0.MutableState expandedState;
    public final O0.MutableState selectionState;
    public final boolean keepExpanded;
    public final AvatarSelection selection;

    public ThemeStateWriter(boolean z, AvatarSelection avatarSelection, O0.MutableState mutableState, O0.MutableState mutableState2, Zb.Continuation continuation) {
        super(2, continuation);
        this.keepExpanded = z;
        this.selection = avatarSelection;
        this.expandedState = mutableState;
        this.selectionState = mutableState2;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((ThemeStateWriter) k((Zb.Continuation) obj2, (Bd.CoroutineScope) obj)).invokeSuspend(Vb.Unit.INSTANCE);
        return Vb.Unit.INSTANCE;
    }

    @Override
    public final Zb.Continuation k(Zb.Continuation continuation, Object obj) {
        return new ThemeStateWriter(this.keepExpanded, this.selection, this.expandedState, this.selectionState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V6.g_2.H(obj);
        // This read is not used.
        O0.A_2 local = AvatarDefaults.local;
        // The update is skipped only when the state is already expanded and keepExpanded is true.
        // Otherwise the flag is cleared before the selection is stored.
        if (!((Boolean) this.expandedState.getValue()).booleanValue() || !this.keepExpanded) {
            this.expandedState.setValue(Boolean.FALSE);
            this.selectionState.setValue(this.selection);
        }
        return Vb.Unit.INSTANCE;
    }
}
