/*
 * Compose disposable-effect result that, when disposed, writes the captured duration back into a
 * NavigationController through setDuration.
 */
package app.cytalio;

import androidx.compose.runtime.DisposableEffectResult;
import app.navigation.NavigationController;

public final class ScheduledRelease implements DisposableEffectResult {
    public final long duration;
    public final NavigationController navigationController;

    public ScheduledRelease(NavigationController navigationController, long duration) {
        super();
        this.navigationController = navigationController;
        this.duration = duration;
    }

    /**
     * Compose calls dispose when the effect leaves composition or its keys change.
     */
    @Override
    public final void dispose() {
        this.navigationController.setDuration(this.duration);
    }
}
