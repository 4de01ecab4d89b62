/*
 * Pairs a page-load outcome with the threads it inserted, defaulting to none.
 */
package app.chat

internal data class NextPageLoadResult(
    val outcome: OperationResult,
    val insertedThreads: List<app.model.ConversationThread> = emptyList(),
)
