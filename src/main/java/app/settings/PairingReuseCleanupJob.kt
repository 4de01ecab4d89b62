/*
 * Waits out ten seconds from the cached pairing, then, if it is still pendingReuse and the UI
 * isn't presented, clears it and cancels it when stale.
 */
package app.settings

import app.diagnostics.AppLogger
import kotlinx.coroutines.delay

internal suspend fun GlassesPairingViewModel.cleanupReusedPairing(cached: CachedPairing) {
  // With 4000 elapsed, waits 6000 ms; past 10000, doesn't wait.
  delay((10_000L - elapsedSince(cached)).coerceAtLeast(0L))
  pendingReuse
    ?.takeIf { it.pairing.id == cached.pairing.id }
    ?.takeIf { !uiState.value.isPresented }
    ?.let { reuse ->
      val pairing = reuse.pairing
      pendingReuse = null
      val status = pairing.status
      if (status.isStale()) {
        AppLogger.warn(
              "Alnevio.Settings",
              "glasses_pairing_cancel_reuse_expired status=${status.describe()}",
            )
        cancelPairing(pairing)
      }
    }
}
