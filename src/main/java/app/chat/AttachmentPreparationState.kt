package app.chat

/**
 * Where the preparation of one attachment stands: [PENDING] while an attempt runs, or [Failed]
 * with the reason when it did not succeed.
 */
sealed interface AttachmentPreparationState {
    /** The state each new preparation attempt starts in, until its result replaces it. */
    data object PENDING : AttachmentPreparationState
}
