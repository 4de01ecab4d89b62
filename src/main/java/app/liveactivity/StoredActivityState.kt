/*
 * Groups an activity's generation, numeric ID, last sequence, phase and expiry value.
 */
package app.liveactivity

data class StoredActivityState(
    val generationId: String,
    val numericId: Int,
    val lastSequence: Long,
    val phase: ActivityStage,
    val expiresAt: Long,
)
