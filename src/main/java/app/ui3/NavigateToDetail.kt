/*
 * NavOptions builder for a navigation to a detail screen; it decides how much of the back stack is
 * removed first, based on config.isBase.
 */
package app.ui3

internal class NavigateToDetail(val config: DraftDetailPresentation, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val config = this.config
        val value = p1 as androidx.navigation.NavOptionsBuilder
        if (config.isBase) {
            if ("workspace-detail".isBlank()) {
                throw IllegalArgumentException("Cannot pop up to an empty route")
            }
            // A base presentation pops back to workspace-detail but keeps that entry, so the new
            // screen lands directly above it.
            value.popUpTo("workspace-detail") { inclusive = false }
        } else {
            if ("detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}".isBlank()) {
                throw IllegalArgumentException("Cannot pop up to an empty route")
            }
            // Otherwise the existing detail entry itself is popped (inclusive), so the new detail
            // replaces it instead of stacking on top.
            value.popUpTo("detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}") { inclusive = true }
        }

        return Unit
    }
}
