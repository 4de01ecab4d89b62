package ime

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** How long the login hand-off waits for the keyboard's animation before it goes on regardless. */
private const val IME_SETTLE_TIMEOUT_MS = 1_000L

/**
 * Waits until the IME's animation has ended: the insets' bottom [ime] has reached the animation's target and the
 * animation's source and target agree. True once settled, false when [IME_SETTLE_TIMEOUT_MS] passed first.
 */
suspend fun awaitImeSettled(ime: WindowInsets, imeSource: WindowInsets, imeTarget: WindowInsets, density: Density): Boolean =
    withTimeoutOrNull(IME_SETTLE_TIMEOUT_MS) {
        snapshotFlow {
            val target = imeTarget.getBottom(density)
            ime.getBottom(density) == target && imeSource.getBottom(density) == target
        }.first { it }
    } ?: false
