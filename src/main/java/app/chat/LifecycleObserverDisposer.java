package app.chat;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

/**
 * Cleanup for a lifecycle observer. Mode 0 resets the voice state and mode 1 releases the composer
 * controller.
 */
public final class LifecycleObserverDisposer implements DisposableEffectResult {
    public final Object $clearParsed$delegate;
    public final Object $rewriteError$delegate;
    public final Object $rewriteMode$delegate;
    public final androidx.lifecycle.Lifecycle $lifecycleOwner;
    public final MutableState $voiceState$delegate;
    /**
     * The observer's real type depends on mode and is cast in dispose.
     */
    public final androidx.lifecycle.LifecycleEventObserver observer;
    public final int mode;

    public LifecycleObserverDisposer(androidx.lifecycle.Lifecycle lifecycle, androidx.lifecycle.LifecycleEventObserver lifecycleObserver, MutableState mutableState, Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.$lifecycleOwner = lifecycle;
        this.observer = lifecycleObserver;
        this.$voiceState$delegate = mutableState;
        this.$rewriteMode$delegate = obj;
        this.$rewriteError$delegate = obj2;
        this.$clearParsed$delegate = obj3;
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0: {
                SheetStateObserver voiceObserver = (SheetStateObserver) this.observer;
                // The observer is removed first, so no lifecycle callback runs during the resets
                // that follow.
                this.$lifecycleOwner.removeObserver(voiceObserver);
                VmChildrenWindow idleVoiceInput = new VmChildrenWindow();
                this.$voiceState$delegate.setValue(idleVoiceInput);
                ((MutableState) this.$rewriteMode$delegate).setValue(null);
                ((MutableState) this.$rewriteError$delegate).setValue(null);
                ((MutableState) this.$clearParsed$delegate).setValue(null);
                break;
            }
            default:
                this.$lifecycleOwner.removeObserver(this.observer);
                break;
        }
    }
}
