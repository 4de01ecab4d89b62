/*
 * Tracks whether a live conversation turn has finished by folding incoming messages into immutable
 * snapshots. Each applyMessage call returns a new copy whose boundary holds the latest ordered
 * position seen, whether an interrupt ended it and whether a session error blocked content.
 * isEnded and isBoundaryPending read that state, and both stay false while an optimistic source
 * UUID is set.
 */
package app.model

data class ConversationLiveTurnCompletion(
    val boundary: Boundary?,
    val optimisticSourceUUID: String?,
    val projectionHasEnded: Boolean?,
) {
    val isEnded: Boolean
        get() = optimisticSourceUUID == null && (boundary?.ended == true || projectionHasEnded == true)

    val isBoundaryPending: Boolean
        get() = optimisticSourceUUID == null && boundary?.contentBlocked == true

    fun withSourceUUID(sourceUUID: String): ConversationLiveTurnCompletion =
        copy(optimisticSourceUUID = sourceUUID)

    fun applyMessage(
        message: Message,
        incomingOrderKey: Int?,
    ): ConversationLiveTurnCompletion {
        val interruptBoundary = MessageClassifier.isInterrupt(message)
        val hasRecoveredContent = message.contentBlockRecovery != null
        if (!interruptBoundary && !MessageClassifier.isUserMessage(message) && !hasRecoveredContent) return this
        // Recovered content is relevant only when the current boundary is content-blocked.
        if (hasRecoveredContent && boundary?.contentBlocked != true) return this
        // A confirmed, non-optimistic user message whose sourceUuid matches the pending one clears
        // it, so the turn can end again.
        val sourceAfterMessage = if (
            MessageClassifier.isUserMessage(message) &&
            message.semanticType != "optimistic_user" &&
            message.sourceUuid == optimisticSourceUUID
        ) {
            null
        } else {
            optimisticSourceUUID
        }
        val projectionAfterUser = if (MessageClassifier.isUserMessage(message)) null else projectionHasEnded
        val updated = copy(
            optimisticSourceUUID = sourceAfterMessage,
            projectionHasEnded = projectionAfterUser,
        )
        val incomingPosition = Position(
            sequenceNumber = incomingOrderKey,
            timelineOrder = message.timelineOrder,
            sourceTimestamp = message.sourceTimestamp,
        )
        val incomingBoundary = Boundary(
            position = incomingPosition,
            ended = interruptBoundary,
            contentBlocked = MessageProcessor.isSessionErrorMessage(message),
        )
        // The first relevant message becomes the boundary without any ordering check.
        val currentBoundary = updated.boundary ?: return updated.copy(boundary = incomingBoundary)
        val comparison = ConversationTimelineOrdering.compare(incomingPosition, currentBoundary.position)
        // Older positions never replace the boundary, and at an equal position an ended boundary
        // survives unless the incoming message is also an interrupt.
        if (comparison < 0) return updated
        if (comparison == 0 && currentBoundary.ended && !interruptBoundary) return updated
        // A later non-user message without recovered content keeps the blocked flag, while a user
        // message or a recovery clears it unless it is itself a session error.
        return updated.copy(
            boundary = incomingBoundary.copy(
                contentBlocked = MessageProcessor.isSessionErrorMessage(message) || (
                    !MessageClassifier.isUserMessage(message) &&
                        !hasRecoveredContent &&
                        currentBoundary.contentBlocked
                    ),
            ),
        )
    }

    data class Boundary(
        val position: Position,
        val ended: Boolean,
        val contentBlocked: Boolean,
    )
}
