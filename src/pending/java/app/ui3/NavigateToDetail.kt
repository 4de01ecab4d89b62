package app.ui3

/**
 * Configures the pop-up target for navigation: the base presentation pops to workspace-detail
 * without inclusive, otherwise it pops to the detail route inclusively.
 */
class NavigateToDetail(val config: DraftDetailPresentation, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val config = this.config
        val value = p1 as e4.G_2
        if (config.isBase) {
            if ("workspace-detail".isBlank()) {
                throw IllegalArgumentException("Cannot pop up to an empty route")
            }
            // Setting the route clears the numeric destination id to -1 so the route string is
            // what identifies the pop target.
            value.e = "workspace-detail"
            value.d = -1
            value.f = false
            val builder = e4.S_2()
            builder.a = false
            value.f = builder.a
            value.g = builder.b
        } else {
            if ("detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}".isBlank()) {
                throw IllegalArgumentException("Cannot pop up to an empty route")
            }
            value.e = "detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}"
            value.d = -1
            value.f = false
            val builder2 = e4.S_2()
            builder2.a = true
            value.f = builder2.a
            value.g = builder2.b
        }

        return Unit
    }
}
