package app.session2

/**
 * Holds a user ID, API base and credential epoch; equality compares all three.
 */
data class RcObservationScope(
    val userId: String,
    val apiBase: String,
    val credentialEpoch: Long,
)
