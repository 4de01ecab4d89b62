/*
 * Identifiers that feedback reports carry, built by FeedbackIdentityProvider.
 */
package app.diagnostics

internal data class FeedbackIdentity(
    val mobileDeviceId: String?,
    val umengLogDeviceId: String,
    val umengLogUserId: String,
    val machineTokenHash: String,
)
