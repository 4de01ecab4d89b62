/*
 * Serves as a disposable-effect result: when Compose disposes the effect, dispose clears the
 * active id on the captured NotificationState.
 */
package app.ui3;

import app.notification.NotificationState;
import androidx.compose.runtime.DisposableEffectResult;

// Passes null to the notification state when invoked.
public final class RunnableAction implements DisposableEffectResult {
    public final NotificationState callback;
    public final int variant;

    public RunnableAction(NotificationState callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        // Every variant value, 0 or any other, takes this same path.
        switch (variant) {
            case 0:
            default:
                callback.setActiveId(null);
                return;
        }
    }
}
