/*
 * DisposableEffect result that shuts down the captured coil ImageLoader when the effect is
 * disposed. Both variant branches perform the same shutdown.
 */
package app.chat;

import androidx.compose.runtime.DisposableEffectResult;

public final class DisposeCallback implements DisposableEffectResult {
    public final int variant;
    public final coil.ImageLoader $onDispose;

    public DisposeCallback(coil.ImageLoader onDispose, int i) {
        this.variant = i;
        this.$onDispose = onDispose;
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                this.$onDispose.shutdown();
                break;
            default:
                this.$onDispose.shutdown();
                break;
        }
    }
}
