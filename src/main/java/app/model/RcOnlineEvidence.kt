/*
 * Environment ID and type, an optional remote device ID, and a legacy-identity flag.
 */
package app.model

data class RcOnlineEvidence(
    val environmentId: String,
    val environmentType: String,
    val remoteDeviceId: String?,
    val hasLegacyIdentity: Boolean
)
