package app.cytalio;

/**
 * Disposes the host's holder if any overlay or pending state is showing.
 */
public final class ComposeStateCheck extends bc.i_2 implements jc.n_2 {
    public final ScopeKey host;
    public final O0.a0_2 loadingState;
    public final O0.a0_2 errorState;
    public final O0.a0_2 textState;
    public final O0.a0_2 selectionState;
    public final O0.a0_2 filterState;
    public final O0.a0_2 editState;
    public final O0.a0_2 visibleState;

    public ComposeStateCheck(ScopeKey host, O0.a0_2 loadingState, O0.a0_2 errorState, O0.a0_2 textState, O0.a0_2 selectionState, O0.a0_2 filterState, O0.a0_2 editState, O0.a0_2 visibleState, Zb.d_2 completion) {
        super(2, completion);
        this.host = host;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.textState = textState;
        this.selectionState = selectionState;
        this.filterState = filterState;
        this.editState = editState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        ComposeStateCheck composeStateCheck = (ComposeStateCheck) k((Zb.d_2) completion, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        composeStateCheck.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        O0.a0_2 mutableState = this.editState;
        O0.a0_2 mutableState2 = this.visibleState;
        return new ComposeStateCheck(this.host, this.loadingState, this.errorState, this.textState, this.selectionState, this.filterState, mutableState, mutableState2, completion);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        float iconSize = QbotScreenKt.iconSize;
        // Any single condition is enough: loading, a quote origin, non-null text, a pending
        // selection, a visible schedule list, a schedule being edited or the visible flag. Only
        // when all are clear does the holder survive.
        if (((Boolean) this.loadingState.getValue()).booleanValue() || ((QbotQuoteState) this.errorState.getValue()).origin != null || this.textState.getValue() != null || ((LoadRequest) this.selectionState.getValue()).pending || ((QbotScheduleListState) this.filterState.getValue()).visible || ((QbotScheduleState) this.editState.getValue()).id != null || ((QbotScheduleState) this.editState.getValue()).item != null || ((Boolean) this.visibleState.getValue()).booleanValue()) {
            this.host.holder.dispose();
        }
        return Vb.r_2.a;
    }
}
