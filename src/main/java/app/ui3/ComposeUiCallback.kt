/*
 * Runs one of two UI reactions chosen by variant, using six values captured at construction and
 * one argument passed on each call; both return Unit. Variant 2 handles a finished image load: it
 * sets a loaded flag, publishes the result, stores the drawable cached for the URL again under the
 * cache key, and then notifies an optional listener. Variant 4 appends a text snippet to the
 * composer draft. Only when that changes the draft does it log sizes, push the new draft and bump
 * an insertion counter. Any other variant throws IllegalStateException.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ScrollDefaults as ComposerText
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.Message
import app.model.ConversationThread
import app.cytalio.CachedImage
import app.cytalio.QbotImageCache

/**
 * Shared single-argument callback; [variant] selects which behaviour runs and
 * how the captured values are interpreted.
 */
class ComposeUiCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val variant: Int,
) : (Any?) -> Any? {

    /**
     * The captured values are cast to the types a variant expects on every call, so a value of the
     * wrong type fails when the callback is invoked, not when it is constructed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): Any? {
        when (variant) {
            2 -> {
                val imageCache = first as QbotImageCache?
                val cacheKey = second as String
                val imageUrl = third as String
                val onLoaded = fourth as ((Any?) -> Any?)?
                val loadedState = fifth as MutableState<Boolean>
                val imageState = sixth as MutableState<Any?>
                loadedState.value = true
                imageState.value = item
                if (imageCache != null) {
                    // Nothing is stored when there is no cache or when it returns null for the
                    // URL; the state updates above and the onLoaded call still happen.
                    val drawable = imageCache.cached(imageUrl)
                    if (drawable != null) {
                        imageCache.store(cacheKey, imageUrl, CachedImage(drawable, false))
                    }
                }
                onLoaded?.invoke(item)
                return Unit
            }
            4 -> {
                val thread = first as ConversationThread?
                val fallbackSessionId = second as String
                val message = third as Message
                val onDraftChange = fourth as (String) -> Unit
                val draftState = fifth as State<String>
                val insertCount = sixth as MutableState<Int?>
                val text = item as String
                val draft = draftState.value
                val merged = ComposerText.appendDraftText(draft, text)
                // An unchanged draft means no log line, no callback and no counter change. The log
                // uses fallbackSessionId when thread is null. A null counter counts as 0, so the
                // first real insertion sets it to 1.
                if (merged != draft) {
                    val sessionId = thread?.id ?: fallbackSessionId
                    val logMessage = "conversation_user_message_add_to_composer sid=$sessionId" +
                        " message_id=${message.id} text_length=${text.length}" +
                        " draft_before_length=${draft.length} draft_after_length=${merged.length}"
                    AppLogger.log(LogLevel.INFO, "Lumen.State", logMessage, null)
                    onDraftChange(merged)
                    insertCount.value = (insertCount.value ?: 0) + 1
                }
                return Unit
            }
            else -> throw IllegalStateException("ComposeUiCallback: no kind $variant") // kinds 0, 1, 3, 5, 6, 7, 8 and the default wait on classes no built file holds; they stand in ComposeUiCallback_uncalled.kt
        }
    }
}
