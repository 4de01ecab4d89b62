/*
 * Cleanup run when a DisposableEffect leaves composition. It resets nine states through
 * ByteImageComposable.clearStates, passing them in constructor order, and then cancels the
 * captured CoroutineScope.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class ScreenDisposable implements DisposableEffectResult {
    public final MutableState $show;
    public final MutableState $showCodeInput;
    public final MutableState $showModelMenu;
    public final MutableState $showOptions;
    public final MutableState $showPicker;
    public final MutableState $showReplayBanner;
    public final MutableState $showTerminal;
    public final CoroutineScope $this_DisposableEffect;
    public final MutableState $txSize;
    public final MutableState $viewModelScope;

    /**
     * The CoroutineScope comes first. The nine states that follow map one to one, in order, onto
     * showOptions, show, showModelMenu, showCodeInput, showTerminal, showReplayBanner, showPicker,
     * txSize and viewModelScope.
     */
    public ScreenDisposable(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9) {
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
    public final void dispose() {
        MutableState mutableState = this.$viewModelScope;
        MutableState mutableState2 = this.$txSize;
        ByteImageComposable.clearStates(this.$showOptions, this.$show, this.$showModelMenu, this.$showCodeInput, this.$showTerminal, this.$showReplayBanner, this.$showPicker, mutableState2, mutableState);
        // Cancelling with a null cause uses the default CancellationException, and throws
        // IllegalStateException if the scope has no Job. It runs after the states are cleared, so
        // they are reset even if this call fails.
        CoroutineScopeKt.cancel(this.$this_DisposableEffect, null);
    }
}
