package app.chat;

/**
 * Dispose callback for a disposable effect.
 */
public final class ScreenDisposable implements O0.G_2 {
    public final O0.a0_2 $show;
    public final O0.a0_2 $showCodeInput;
    public final O0.a0_2 $showModelMenu;
    public final O0.a0_2 $showOptions;
    public final O0.a0_2 $showPicker;
    public final O0.a0_2 $showReplayBanner;
    public final O0.a0_2 $showTerminal;
    public final Bd.B_2 $this_DisposableEffect;
    public final O0.a0_2 $txSize;
    public final O0.a0_2 $viewModelScope;

    public ScreenDisposable(Bd.B_2 coroutineScope, O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, O0.a0_2 mutableState4, O0.a0_2 mutableState5, O0.a0_2 mutableState6, O0.a0_2 mutableState7, O0.a0_2 mutableState8, O0.a0_2 mutableState9) {
        this.$this_DisposableEffect = coroutineScope;
        this.$showOptions = mutableState;
        this.$show = mutableState2;
        this.$showModelMenu = mutableState3;
        this.$showCodeInput = mutableState4;
        this.$showTerminal = mutableState5;
        this.$showReplayBanner = mutableState6;
        this.$showPicker = mutableState7;
        this.$txSize = mutableState8;
        this.$viewModelScope = mutableState9;
    }

    @Override
    public final void a() {
        O0.a0_2 mutableState = this.$viewModelScope;
        O0.a0_2 mutableState2 = this.$txSize;
        // All the listed states are cleared first, and only then is the coroutine scope cancelled
        // with no cause. Work in that scope that is still running can therefore not write to them
        // again after cleanup.
        ByteImageComposable.clearStates(this.$showOptions, this.$show, this.$showModelMenu, this.$showCodeInput, this.$showTerminal, this.$showReplayBanner, this.$showPicker, mutableState2, mutableState);
        Bd.F_2.i(this.$this_DisposableEffect, null);
    }
}
