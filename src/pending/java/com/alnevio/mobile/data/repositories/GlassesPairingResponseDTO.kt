package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feedback.DecodingException
import app.model.ApprovedStatus
import app.model.CanceledStatus
import app.model.ClaimedStatus
import app.model.ExpiredStatus
import app.model.GlassesPairing
import app.model.GlassesPairingDevice
import app.model.PendingStatus
import app.model.RedeemedStatus
import app.model.UnknownValue
import java.time.DateTimeException
import java.time.Instant
import java.util.Locale

/**
 * Data transfer object for glasses pairing responses.
 *
 * @property pairingId The pairing attempt identifier.
 * @property ticket The opaque glasses pairing ticket.
 * @property expiresAt The ticket expiry instant as an ISO-8601 string.
 * @property status The workflow status.
 * @property device The selected glasses device metadata, when present.
 */
@JsonClass(generateAdapter = true)
data class GlassesPairingResponseDTO(
    @Json(name = "pairing_id") val pairingId: String,
    val ticket: String,
    @Json(name = "expires_at") val expiresAt: String,
    val status: String,
    val device: GlassesPairingDeviceDTO? = null
) {
    /**
     * @return Glasses pairing response converted to the domain model.
     */
    fun toDomain(): GlassesPairing = GlassesPairing(
        id = pairingId,
        ticket = ticket,
        expiresAt = try {
            // Instant.parse accepts only ISO-8601 instants such as 2024-01-01T00:00:00Z; an
            // offset-less local time fails.
            Instant.parse(expiresAt)
        } catch (error: DateTimeException) {
            // A parse failure is rethrown as DecodingException so callers treat a bad date like
            // any other decoding error.
            throw DecodingException(
                IllegalArgumentException("Invalid glasses pairing expiration date.", error)
            )
        },
        status = when (status.lowercase(Locale.ROOT)) {
            "pending" -> PendingStatus.PENDING
            "claimed" -> ClaimedStatus.CLAIMED
            "approved" -> ApprovedStatus.APPROVED
            "redeemed" -> RedeemedStatus.REDEEMED
            "canceled" -> CanceledStatus.CANCELED
            "expired" -> ExpiredStatus.EXPIRED
            else -> UnknownValue(status.lowercase(Locale.ROOT))
        },
        device = device?.let { device ->
            GlassesPairingDevice(id = device.id, name = device.name, model = device.model)
        }
    )
}
