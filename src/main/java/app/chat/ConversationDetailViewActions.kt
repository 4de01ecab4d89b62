/*
 * Bundles the detail screen's callbacks; the back, overlay, and voice-detail handlers may be null,
 * and the rest are required.
 */
package app.chat

data class ConversationDetailViewActions(
    val onBack: Function0<Unit>?,
    val onOpenSettings: Function0<Unit>,
    val onFeedback: Function2<Any?, Any?, Any?>,
    val onOverlayActiveChanged: Function1<Any?, Unit>?,
    val onOpenArtifactList: Function1<Any?, Unit>,
    val onOpenArtifact: Function1<Any?, Unit>,
    val onOpenVoiceConversationDetail: Function1<Any?, Unit>?
)
