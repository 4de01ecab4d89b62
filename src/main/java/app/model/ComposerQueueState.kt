/*
 * Holds a queue snapshot, sync status and pending snapshots; every field defaults to null or
 * false.
 */
package app.model

data class ComposerQueueState(
    val snapshot: ComposerQueueSnapshot? = null,
    val syncRequestID: String? = null,
    val synchronized: Boolean = false,
    val pendingCurrentEpoch: ComposerQueueSnapshot? = null,
    val pendingCandidateEpoch: ComposerQueueSnapshot? = null,
)
