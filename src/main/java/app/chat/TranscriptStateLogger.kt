/*
 * Writes INFO diagnostics under the tag Lumen.State describing how a session's messages are folded
 * and shown. log runs two separate checks against caches held on the SessionController. The fold
 * candidates are logged only when they differ from availableEnvironments, and the long
 * transcript_visibility line only when a signature string differs from activeSessionKey. Each
 * check stores the new value before logging, so repeated calls with unchanged state write nothing.
 * Those caches are shared by every logger built on the same controller.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.format.summarizeMessage
import app.model.ContextWindows
import app.model.Image2
import app.model.Message2
import app.model.MessageRole
import app.model.ToolUseBlock

class TranscriptStateLogger(
    private val displayItems: List<MessageItem>,
    private val rendered: Boolean,
    private val viewModel: SessionController,
) {
    fun log() {
        val rendered = rendered
        val displayItems = displayItems
        val viewModel = viewModel
        // trigger feeds both the signature and the logged rendered= field, so switching between an
        // empty and a rendered transcript is enough on its own to force a new visibility line.
        val trigger = if (rendered) "transcript" else "empty"
        val displayCount = displayItems.size

        with(viewModel) {
            val candidates = sessionInfo.candidates
            // The comparison uses equals, not identity, so a new candidates value equal to the
            // stored one is not logged again.
            if (availableEnvironments != candidates) {
                availableEnvironments = candidates
                val rawMessages = sessionInfo.messages
                // displayTail is the last assistant message, or null when there is none.
                val displayTail = rawMessages.lastOrNull { it.role == MessageRole.ASSISTANT }
                val msg = "fold_projection sid=${getSessionIdOrDefault()} runsLogged=${candidates.size} displayTail={${summarizeMessage(displayTail)}}"
                AppLogger.log(LogLevel.INFO, "Lumen.State", msg, null)
                // Each candidate adds two lines that share its slot index, so three candidates
                // write one projection line plus six more.
                for ((index, run) in candidates.withIndex()) {
                    val detail = "fold_decision sid=${getSessionIdOrDefault()} slot=$index runsLogged=${candidates.size} ${run.decision}"
                    AppLogger.log(LogLevel.INFO, "Lumen.State", detail, null)
                    val toolMsg = "fold_candidate sid=${getSessionIdOrDefault()} slot=$index ${run.candidate}"
                    AppLogger.log(LogLevel.INFO, "Lumen.State", toolMsg, null)
                }
            }

            // rawCount is 0 when there is no active session, and the signature records that 0.
            val rawCount = activeSession?.messages?.size ?: 0
            val userCount = sessionInfo.messages.count { it.role == MessageRole.USER }
            val usageCount = getUsageCount()
            val paused = isPaused()
            val pendingFlags = getSessionState()
            // Visibility details are only logged when this signature changes.
            val signature = "${getSessionIdOrDefault()}:$trigger:$displayCount:$rawCount:$paused:$usageCount:$pendingFlags"

            if (activeSessionKey != signature) {
                activeSessionKey = signature
                var compactCount = 0
                var stepCount = 0
                var imageCount = 0
                val allMessages = sessionInfo.messages
                // Only ToolUseBlocks in the displayed messages are counted. Each adds one visible
                // tool, its processBefore plus processAfter sizes as steps, and the Image2 entries
                // among them as images; a block with 2 before and 1 after, one of them an Image2,
                // adds 1, 3 and 1.
                for (item in allMessages) {
                    for (block in item.content) {
                        if (block is ToolUseBlock) {
                            compactCount++
                            stepCount += block.toolUse.processBefore.size + block.toolUse.processAfter.size
                            imageCount += block.toolUse.processBefore.count { it is Image2 } + block.toolUse.processAfter.count { it is Image2 }
                        }
                    }
                }
                val rawCursor = activeSession?.messages?.map { it.toTimelineMessage() } ?: emptyList()
                val rawSeqValues = rawCursor.mapNotNull { it.sequenceNumber }
                val foldSeqVisible = sessionInfo.messages.mapNotNull { it.sequenceNumber }
                val requestStart = foldSeqVisible.firstOrNull()
                val historyBoundary = foldSeqVisible.lastOrNull()
                val rawOldestSeq = rawSeqValues.firstOrNull()
                val rawNewestSeq = rawSeqValues.lastOrNull()
                // Sequence numbers are taken by position, first and last rather than min and max,
                // and null ones are dropped. droppedOlder counts raw numbers below the first
                // displayed one: raw 1 to 10 with display starting at 7 gives 6. With nothing
                // displayed, it counts every numbered raw message.
                val hiddenRawCount = if (requestStart == null) rawSeqValues.size else rawSeqValues.count { it < requestStart }
                val isUserTurn: (Message2) -> Boolean = { it.role == MessageRole.USER }
                // Both indexes are -1 when their list holds no user message.
                val firstUserTurn = rawCursor.indexOfFirst(isUserTurn)
                val visibleFirstUserTurn = sessionInfo.messages.indexOfFirst(isUserTurn)
                val coverage = getSessionState()
                // The fold window is recomputed here from the raw messages, apart from what is
                // displayed, so the line can set raw, folded and displayed heads side by side.
                val contextWindow = ContextWindows.foldWindow(rawCursor, usageCount, coverage, 4)
                val visibleWindow = contextWindow.messages
                val visibleSeqValues = visibleWindow.mapNotNull { it.sequenceNumber }
                val foldOldestSeq = visibleSeqValues.firstOrNull()
                // headSummary lists the role of every message in lowercase, not only the first
                // ones, e.g. "user, assistant, assistant".
                val headSummary: (List<Message2>) -> String = { messages -> messages.joinToString(", ") { it.role.name.lowercase() } }
                val rawHead = headSummary(rawCursor)
                val foldHead = headSummary(visibleWindow)
                val dispHead = headSummary(sessionInfo.messages)
                // getSessionState() is read again for each fold field, and detailState is the
                // runtime class name of getModeState(). cloudSandbox is false when no session is
                // active.
                val line = "transcript_visibility sid=${getSessionIdOrDefault()} rendered=$trigger displayItems=$displayCount rawMessages=$rawCount userMsgInWindow=$userCount hasOlder=${isPaused()} foldBoundary=$usageCount visibleTools=$compactCount foldedProcessSteps=$stepCount foldedProcessImages=$imageCount foldRestCoverage=${getSessionState().restCoverage} foldTimeline=${getSessionState().timeline} foldEnabled=${getSessionState().enabled} vmHistory=${hasActiveWorker()} dispOldestSeq=$requestStart dispNewestSeq=$historyBoundary rawOldestSeq=$rawOldestSeq rawNewestSeq=$rawNewestSeq droppedOlder=$hiddenRawCount compactRawIdx=$firstUserTurn compactDispIdx=$visibleFirstUserTurn foldCount=${visibleWindow.size} foldOldestSeq=$foldOldestSeq rawHead=[$rawHead] foldHead=[$foldHead] dispHead=[$dispHead] cloudSandbox=${activeSession?.isCloudSandbox() ?: false} detailState=${getModeState()::class.simpleName}"
                AppLogger.log(LogLevel.INFO, "Lumen.State", line, null)
            }
        }
    }
}
