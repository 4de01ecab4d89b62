package app.voice

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ComposerDraft
import app.components.Conversation
import app.components.VoiceButtonState
import app.conversations.SessionHandle
import app.design.AppBottomSheet
import app.ui.AppTheme
import app.voice6.ComposerVisibility
import app.voice6.Message2
import app.voice6.renderLoader
import app.voice6.renderMessageBubble
import coil.compose.AsyncImage
import kotlin.coroutines.cancellation.CancellationException

/** Short notices on the platform's toast. */
class Toaster(private val context: Context) {
    fun show(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The toaster as the notifier the voice effects call (VoiceRetryEffect's
 * `setTitle` shows the failure's message); it has no overlay, so the rest does nothing.
 */
class ToastNotifier(private val toaster: Toaster) : app.navigation.NavigationController {
    override fun setTitle(msg: String) = toaster.show(msg)
    override fun setDuration(params: Long) {}
    override fun setAnimated(state: Boolean) {}
    override fun putExtra(scope: app.navigation.NavScope, name: String) {}
    override fun isReady(): Boolean = true
    override fun isActive(): Boolean = false
    override fun resolveTransition(adapter: app.navigation.OverlayOptions): Long = 0L
}

/** The toaster of the current context. */
object LocalToaster {
    val current: Toaster
        @Composable @ReadOnlyComposable get() = Toaster(LocalContext.current)
}

/** The voice screen's dictation: its button state and level, and what the voice button does. */
class VoiceInputState(
    val state: VoiceButtonState,
    val level: Float,
    val waveform: List<Float>,
    val onLevelChange: (Float) -> Unit,
    val onStart: () -> Unit,
    val onStop: () -> Unit,
    val onCancel: () -> Unit,
    val onRetry: () -> Unit,
)

/** The voice screen's draft as the composer reads it: text, and an image to send with it. */
class VoiceComposerDraft(private val text: MutableState<String>, private val imageState: MutableState<Any?>) {
    val pendingImage: State<Any?>
        get() = imageState

    fun setText(value: String) {
        text.value = value
    }

    fun setImage(value: Any?) {
        imageState.value = value
    }

    fun text(): String = text.value

    fun image(): Any? = imageState.value

    fun isEmpty(): Boolean = text.value.isBlank() && imageState.value == null
}

/** Edits the voice screen's draft; clearing it tells the owner through onReset. */
class DraftController(
    private val text: MutableState<String>,
    private val image: MutableState<Any?>,
    private val onReset: () -> Unit,
) {
    fun setText(value: String) {
        text.value = value
    }

    fun setImage(value: Any?) {
        image.value = value
    }

    fun removeImage() {
        image.value = null
    }

    fun clear() {
        text.value = ""
        image.value = null
        onReset()
    }
}

/** The screen's draft, started from [draft] (its text and first image) and kept per draft. */
@Composable
fun rememberComposerDraft(draft: ComposerDraft, onReset: () -> Unit): Pair<VoiceComposerDraft, DraftController> {
    val text = remember(draft) { mutableStateOf(draft.text) }
    val image = remember(draft) { mutableStateOf(draft.imageDrafts.firstOrNull()) }
    val controller = remember(draft, onReset) { DraftController(text, image, onReset) }
    return remember(text, image) { VoiceComposerDraft(text, image) } to controller
}

/** The attach button: opens the attach menu while the composer can send. */
class ComposerLambdas(
    private val visibility: ComposerVisibility,
    private val draft: VoiceComposerDraft,
    private val menuOpen: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> if (visibility.canSend) menuOpen.value = !menuOpen.value
            else -> throw IllegalArgumentException("ComposerLambdas kind $kind")
        }
    }
}

/** A dispatched task of a voice conversation whose detail a sheet shows. */
data class DispatchDetail(val conversationId: String, val dispatchId: String)

/** Loads and keeps the transcripts of dispatched tasks, by dispatch. */
class DispatchDetailStore(private val load: suspend (DispatchDetail) -> List<Message2>) {
    private val loaded = HashMap<DispatchDetail, List<Message2>>()

    fun cached(detail: DispatchDetail): List<Message2>? = synchronized(loaded) { loaded[detail] }

    suspend fun messages(detail: DispatchDetail): List<Message2> {
        cached(detail)?.let { return it }
        val messages = load(detail)
        synchronized(loaded) { loaded[detail] = messages }
        return messages
    }
}

/** The sheet of a dispatched task's transcript, open while [detail] is set. */
@Composable
fun DispatchDetailSheet(onDismiss: () -> Unit, store: DispatchDetailStore, detail: DispatchDetail?) {
    if (detail == null) return
    AppBottomSheet(detail.dispatchId, onDismiss) {
        app.ui.DispatchDetailViews.DetailPane(store, detail, Modifier.fillMaxWidth().padding(16.dp))
    }
}

/** An attached conversation's transcript, newest at the bottom, with the draft's pending images under it. */
@Composable
fun ConversationTranscript(
    conversation: Conversation,
    pendingImages: List<Any?>,
    modifier: Modifier = Modifier,
    onOpenArtifact: (String, String) -> Unit,
) {
    val messages = conversation.messagePage().messages
    LazyColumn(
        modifier.fillMaxSize().testTag("voiceHistory.conversationTranscript"),
        contentPadding = PaddingValues(16.dp),
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        items(pendingImages) { image ->
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                AsyncImage(
                    model = image,
                    contentDescription = null,
                    modifier = Modifier.size(96.dp).clip(RoundedCornerShape(12.dp)),
                )
            }
        }
        items(messages.asReversed(), key = { it.id }) { message ->
            renderMessageBubble(message, conversation.conversationId, onOpenArtifact)
        }
    }
}

/** The live voice session's layer over the screen's body, shown while a session is attached. */
@Composable
fun VoiceSessionOverlay(
    session: SessionHandle<VoiceSessionModel>?,
    onClose: () -> Unit,
    modifier: Modifier,
    flags: Int,
    bottomPadding: Dp = 0.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    if (session == null) return
    Box(modifier.padding(bottom = bottomPadding).testTag("voiceHistory.voiceOverlay")) {
        content()
    }
}
