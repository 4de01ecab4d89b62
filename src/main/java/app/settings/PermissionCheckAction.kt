/*
 * Records one banner impression with the session status view model and calls a callback when it
 * counts.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import java.util.Locale

internal class PermissionCheckAction(
            private val enabled: Boolean,
            private val lifecycle: Lifecycle,
            private val viewModel: SessionStatusViewModel,
            private val banner: ConfiguredBanner,
            private val locale: Locale,
            private val onShown: () -> Unit,
        ) {

            suspend fun run() {
                // Skips when disabled or when the lifecycle is below RESUMED, so nothing is
                // recorded for a hidden screen.
                if (!enabled || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    return
                }
                // onShown runs only when registerImpression returns true.
                if (viewModel.registerImpression(banner, locale)) {
                    onShown()
                }
            }
        }
