package app.chat

import android.content.Context
import app.model.ConversationArtifactContent
import app.model.ArtifactAccessMode
import kotlin.jvm.functions.Function3

/**
 * Coroutine body: reads the current value from [listState] and hands it,
 * together with the other arguments, to [saveSessionState].
 */
internal suspend fun loadStateCoroutine2(
    context: Context,
    scrollState: ConversationArtifactContent,
    listState: () -> Any?,
    sessionId: String?,
    isNewSession: ArtifactAccessMode,
    scrollPersistence: (Any?) -> Unit,
    previewScrollToBottom: Function3<Any?, Any?, Any?, Any?>,
) {
    // The cast throws if listState returns anything other than a String, including null.
    val trigger = (listState.invoke() as String)
    saveSessionState(context, scrollState, trigger, sessionId, isNewSession, scrollPersistence, previewScrollToBottom)
}
