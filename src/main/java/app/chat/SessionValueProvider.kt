/*
 * Exposes one controller reading as a function with no arguments, chosen by a fixed caseIndex, so
 * a single class can serve many derived values. Each call reads the owner's current state again.
 * Indices 0 to 28 each map to their own reading, and any other index falls through to the final
 * readiness check.
 */
package app.chat

import app.model.MessageVisibility

private class SessionValueProvider(
    private val owner: SessionController,
    private val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = with(owner) {
        when (caseIndex) {
            0 -> workerSession?.isSyncing == true
            1 -> hasLoadedEvents()
            2 -> actionDispatcher.refresh()
            3 -> getActiveSession()
            4 -> isRawModeSupported()
            5 -> getComposerState().isEnded
            // True while the composer has not ended and either a source id or a boundary is set,
            // or projectionHasEnded is exactly false; a null projectionHasEnded does not count.
            6 -> with(getComposerState()) {
                !isEnded &&
                    (optimisticSourceUUID != null || boundary != null || projectionHasEnded == false)
            }

            7 -> {
                // All of these must hold at once; if there is no active session, or its status is
                // not connected, the trailing == true makes the result false.
                workerState == MergeResult &&
                    autoResume &&
                    getModeState() == DetailLoadedState &&
                    !isLoading() &&
                    !busy &&
                    !hasWorkspace.value &&
                    !connectionRepository.isStreaming() &&
                    !connectionRepository.isInterrupting() &&
                    getActiveSession()?.let { session ->
                        session.connectionStatus?.isConnected() == true &&
                            !needsContextRefresh() &&
                            composerQueueState.addCount == 0 &&
                            !composerQueueState.isEditing() &&
                            composerQueueState.queueStatus.snapshot?.items.isNullOrEmpty() &&
                            !gestureTracker.isTranscribing() &&
                            !gestureTracker.isPolishing()
                    } == true
            }

            8 -> getComposerState().isBoundaryPending
            9 -> lastIndex
            10 -> lastModelId
            11 -> durationMillis
            12 -> detailExpanded
            13 -> !isLoading()
            14 -> connected
            15 -> getModeState()
            16 -> getCurrentSessionId()
            17 -> hasArtifacts()
            // A null session or message list gives false rather than null.
            18 -> getActiveSession()?.messages?.let { messages ->
                MessageVisibility.isAwaitingReply(
                    messages = messages,
                    viewModelState = needsContextRefresh(),
                    includeViewModelStateForUserInput = actionDispatcher.presentationState.value.isBodyStreaming,
                )
            } ?: false

            19 -> getSourceId()
            20 -> getActiveSession()
            21 -> getSelectedFiles()
            22 -> getUsageCount()
            23 -> askUserController.isOpen()
            24 -> connectionRepository.isInterrupting()
            25 -> connectionRepository.interruptedMessageIds
            26 -> connectionRepository.loadingState.value
            27 -> connectionRepository.pendingRequest != null
            28 -> connectionRepository.drainPendingSend()
            else -> getActiveSession()?.let { session ->
                val messages = session.messages
                // Reached by every index outside 0 to 28. True only when the session is not
                // waiting on an end of turn, has no unresolved items or running tool calls, and
                // its messages do not end with a tool use.
                !connectionRepository.isAwaitingEndTurn(session) &&
                    !hasUnresolvedItems(messages) &&
                    !SessionController.hasRunningToolCalls(messages) &&
                    !messages.endsWithToolUse()
            } ?: false
        }
    }
}
