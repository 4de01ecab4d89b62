package app.model

/**
 * The composer queue's sync state: the snapshot shown, whether it is synced with the server,
 * the request id of the GET still awaited, and the newest pushes buffered meanwhile (of the same
 * queue and of another queue).
 */
data class ComposerQueueSync(
    val snapshot: ComposerQueueSnapshot? = null,
    val isSynced: Boolean = false,
    val pendingRequestId: String? = null,
    val bufferedSnapshot: ComposerQueueSnapshot? = null,
    val bufferedForeignSnapshot: ComposerQueueSnapshot? = null,
)
