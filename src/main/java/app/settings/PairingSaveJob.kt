/*
 * Clears the pending entry for the pairing first, then cancels it.
 */
package app.settings

import app.model.GlassesPairing

internal suspend fun GlassesPairingViewModel.savePairing(pairing: GlassesPairing) {
  clearPending(pairing)
  cancelPairing(pairing)
}
