/*
 * Cleanup result for a Compose DisposableEffect: when the effect leaves composition, it reports
 * false through onResult.
 */
package app.cytalio;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import androidx.compose.runtime.DisposableEffectResult;

import kotlin.jvm.functions.Function1;

public final class OverlayDisposeCallback implements DisposableEffectResult {
    public final int kind;
    public final Function1 onResult;

    public OverlayDisposeCallback(int kind, Function1 onResult) {
        this.kind = kind;
        this.onResult = onResult;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.onResult.invoke(Boolean.FALSE);
                return;
            // Every nonzero kind first logs an info line that the pending interaction overlay was
            // disposed, then reports false the same way as kind 0.
            default:
                AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_pending_interaction_overlay disposed active=false", null);
                this.onResult.invoke(Boolean.FALSE);
                return;
        }
    }
}
