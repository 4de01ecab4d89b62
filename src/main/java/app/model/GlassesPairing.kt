/*
 * One glasses pairing: id, ticket, expiry time, status and an optional paired device.
 */
package app.model

import app.pairing.PairingStatus
import java.time.Instant

data class GlassesPairing(
    val id: String,
    val ticket: String,
    val expiresAt: Instant,
    val status: PairingStatus,
    val device: GlassesPairingDevice?,
)
