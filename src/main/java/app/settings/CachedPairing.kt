/*
 * Pairs a glasses pairing with the elapsed-clock time its payload was displayed.
 */
package app.settings

import app.model.GlassesPairing

internal data class CachedPairing(
    val pairing: GlassesPairing,
    val payloadDisplayedAtElapsedMs: Long,
)
