// Codes 1, 2, 9, 14 and 15 of the ForwardingCallback bag (app/chat/ui/ForwardingCallback.kt) that no file constructs
// (its constructions build codes 8, 10, 11 and 13); moved here line for line, out of the build.
package app.chat.ui
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize
import app.chat.ConversationFileDraft
import app.chat.ConversationImageDraft
import app.chat.LambdaDispatcher2
import app.chat.MarkdownUtils
import app.chat.SelectionKey
import app.events.ValueEvent
import app.model.ConversationThread
import app.model.Position
import app.model.RemoteEnvironment
import app.cytalio.OverlayDisposeCallback

internal class ForwardingCallbackUncalled(
    private val receiverCode: Int,
    private val callback: ((Any?) -> Any?)?,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        return when (receiverCode) {
            // Codes 1 and 2 return the callback's result, reduced to one coordinate.
            1 -> (callback!!(param) as Position).y

            2 -> (callback!!(param) as Position).x

            9 -> {
                callback!!(SelectionKey.valueOf(param as String))
                Unit
            }

            // One table row: cells separated by tabs.
            14 -> (param as List<*>).joinToString(
                separator = "\t",
                transform = ForwardingCallback(15, callback) as (Any?) -> CharSequence,
            )

            // One table cell.
            15 -> MarkdownUtils.mapTokens(MarkdownUtils.tokenize(param as String), callback!!)
                .joinToString(
                    separator = "",
                    transform = LambdaDispatcher2(7) as (Any?) -> CharSequence,
                )

            else -> throw IllegalArgumentException("ForwardingCallback code $receiverCode")
        }
    }
}
