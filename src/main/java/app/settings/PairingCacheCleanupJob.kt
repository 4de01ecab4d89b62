/*
 * Cancels a cached pairing whose status reads as stale, logging that status, then creates a new
 * pairing for the attempt either way.
 */
package app.settings

import app.diagnostics.AppLogger
import app.model.GlassesPairing

internal suspend fun GlassesPairingViewModel.cleanupPairingCache(cachedPairing: GlassesPairing?, attempt: Int) {
    cachedPairing
    ?.takeIf { it.status.isStale() }
    ?.let { pairing ->
      val describedStatus = pairing.status.describe()
      AppLogger.warn(
            "Alnevio.Settings",
            "glasses_pairing_cancel_stale_cache status=${describedStatus}",
          )
      cancelPairing(pairing)
    }
  createPairing(attempt)
}
