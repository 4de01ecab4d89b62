/*
 * DisposableEffectResult whose dispose does nothing when the effect leaves composition.
 */
package app.feedback2;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoOpAction implements DisposableEffectResult {
    @Override
    public final void dispose() {
    }
}
