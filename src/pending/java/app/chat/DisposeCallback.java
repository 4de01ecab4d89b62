package app.chat;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Dispose hook; both variants call the same onDispose, so variant changes nothing here.
 */
public final class DisposeCallback implements DisposableEffectResult {
    public final int variant;
    public final K4.l_2 $onDispose;

    public DisposeCallback(K4.l_2 onDispose, int i) {
        this.variant = i;
        this.$onDispose = onDispose;
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                this.$onDispose.e();
                break;
            default:
                this.$onDispose.e();
                break;
        }
    }
}
