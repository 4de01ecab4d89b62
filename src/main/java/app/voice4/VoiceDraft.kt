package app.voice4

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.chat.ConversationImageDraft
import app.voice4.ImageDraftFiles as DeviceScreens
import app.diagnostics.AppLogger
import app.model.MessageRole
import java.util.UUID

/**
 * Holds the composer's text and image while a voice turn is submitted, and puts them back if the
 * turn ends unedited.
 */
class VoiceDraft {
    private var active by mutableStateOf(false)
    @set:JvmName("writeText")
    private var text by mutableStateOf("")
    var image by mutableStateOf<ConversationImageDraft?>(null)
    private var errorMessage by mutableStateOf<String?>(null)
    /** The caption of the turn being sent, shown until the turn ends. */
    val caption = mutableStateOf<VoicePendingCaption?>(null)
    private var pendingCaption by caption

    private var cachedSource: String? = null
    /**
     * -1 never equals a revision, which starts at 0, so no caption is reused before the first
     * successful finish.
     */
    private var cachedRevision = -1L
    private var cachedCaption: String? = null
    private var lastText: String? = null
    var sourceText: String = ""
    private var pendingImage: ConversationImageDraft? = null
    var acceptingInput = true
        private set
    private var submittedRevision = -1L

    var revision = 0L

    val isActive: Boolean
        get() = active

    // ActionLambda kind 11 (dictation turning on or off) sets the draft's active flag (its JVM
    // name differs from the private property's own setter).
    @JvmName("setActiveFlag")
    fun setActive(value: Boolean) {
        active = value
    }

    // The image a local preview shows (DraftActionLambda's `lastCaption`; a guess).
    val lastCaption = mutableStateOf<ConversationImageDraft?>(null)

    // The captured text as SessionAction reads it (blank: nothing was captured, so the session
    // may close).
    val captions: String get() = text

    fun setText(value: String) {
        text = value
        // Every edit bumps the revision, so finish() and commit() can tell whether the draft
        // changed since it was recorded.
        revision++
    }

    fun addImage(image: ConversationImageDraft?, onImageAdded: () -> Unit) {
        // Images are ignored during a submission or after reset(), so nothing replaces the draft
        // being sent.
        if (!acceptingInput || active) {
            return
        }
        // The previous image is discarded before it is replaced, so only one draft image is held
        // at a time.
        this.image?.let { DeviceScreens.discardDraft(it) }
        this.image = image
        revision++
        runCatching { onImageAdded() }
            .onFailure { failure ->
                AppLogger.warnVoice("voice_image_usage_failed type=${failure::class.java.simpleName}", null)
            }
    }

    fun reset() {
        // After reset no further commits or images are accepted, and finish() will not restore the
        // draft.
        acceptingInput = false
        pendingCaption = null
        errorMessage = null
        setText("")
        image?.let { DeviceScreens.discardDraft(it) }
        image = null
        // If a submission is in flight, the active flag stays set so that its finish() still runs
        // cleanup.
        if (lastText == null) {
            active = false
        }
    }

    fun discard() {
        if (active) {
            return
        }
        image?.let { DeviceScreens.discardDraft(it) }
        image = null
        errorMessage = null
        revision++
    }

    fun commit(synthetic: Boolean): String? {
        if (!acceptingInput || active) {
            return null
        }
        active = true
        sourceText = text
        pendingImage = image
        // The stable ID is reused only when the same text is resent with no edits since the last
        // restore; synthetic turns always get a new one.
        val currentCaption = if (!synthetic && cachedSource == text && cachedRevision == revision) cachedCaption else null
        lastText = currentCaption ?: UUID.randomUUID().toString()
        pendingCaption = VoicePendingCaption(
            role = MessageRole.USER,
            text = if (synthetic) "" else text.trim(),
            stableID = lastText,
            isPreparing = synthetic,
        )
        setText("")
        image = null
        errorMessage = null
        // This is recorded after setText("") has bumped the revision, so finish() compares against
        // the cleared state.
        submittedRevision = revision
        return lastText
    }

    fun finish(failed: Boolean) {
        if (!isActive) {
            return
        }
        // Restore the submitted draft only if nothing was edited since the submission.
        if (!failed && acceptingInput && this.revision == submittedRevision && this.text.isEmpty() && this.image == null) {
            setText(sourceText)
            image = pendingImage
            cachedCaption = lastText
            cachedSource = sourceText
            cachedRevision = this.revision
        } else {
            cachedCaption = null
            cachedSource = null
        }
        // The submitted image is discarded unless it was just restored into the draft.
        pendingImage?.takeIf { it !== image }?.let { DeviceScreens.discardDraft(it) }
        pendingImage = null
        sourceText = ""
        pendingCaption = null
        lastText = null
        active = false
    }

    /** A dictated turn went: the submitted text and image are not put back. */
    fun applySubmitSuccess() {
        finish(true)
    }

    /** A dictated turn failed: its text and image go back into the draft for editing. */
    fun applySubmitFailureToEditing() {
        finish(false)
    }

    // ComposerActionHandler's read; the draft's image as it stands now.
    fun currentImageDraft(): ConversationImageDraft? = image

    // The home composer's send in voice mode (ChatScreenContent); a draft takes input, no turn of it
    // is being sent, and it holds text or an image.
    fun canSend(): Boolean = acceptingInput && !active && (text.isNotBlank() || image != null)
}
