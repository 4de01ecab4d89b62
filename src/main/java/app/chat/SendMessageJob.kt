package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cache2.AttachmentStorage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The composer send's job as the ComposerSendAction launches it. Its values after
// the composer host's state are, in order and type, those of ComposerSendHandler kind 0's ConversationSendFlow,
// so it runs that send (the built runConversationSend). Guess: the host state is kept and not read.
/** The conversation send of [text] with its prepared [snapshot] of drafts, through [viewModel]. */
@Suppress("UNUSED_PARAMETER")
internal class SendMessageJob(
    private val host: ConversationComposerHostState,
    private val snapshot: PreparedAttachmentSnapshot,
    private val viewModel: ConversationViewModel,
    private val text: String,
    private val onText: Function1<*, *>,
    private val onImages: Function1<*, *>,
    private val onFiles: Function1<*, *>,
    private val images: ArrayList<*>,
    private val scope: CoroutineScope,
    private val files: ArrayList<*>,
    private val textState: MutableState<*>,
    private val store: AttachmentStorage,
    private val cacheGeneration: Long?,
    private val context: Context,
    private val imageState: MutableState<*>,
    private val fileState: MutableState<*>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(launched: CoroutineScope) = ConversationSendFlow(
        snapshot, viewModel, text, onText, onImages, onFiles, images, scope, files, textState, store, cacheGeneration,
        context, imageState, fileState,
    ).invoke(launched)
}
