/*
 * Retries by polling the cached pairing again for this attempt.
 */
package app.settings

internal suspend fun GlassesPairingViewModel.retryPairing(cached: CachedPairing, attempt: Int) {
  pollPairing(cached.pairing, attempt)
}
