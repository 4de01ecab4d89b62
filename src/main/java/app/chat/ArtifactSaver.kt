/*
 * Copies a conversation artifact to a file, then, if the access mode reports it available, hands
 * the copy to a pending download and launches a save request through the share sink. Being a
 * suspend function of CoroutineScope, it can be launched directly as a coroutine body. The second
 * constructor adapts plain nullable callbacks into the save hook, file name and progress function.
 * Failures other than cancellation clear the pending download and show a notice.
 */
package app.chat
import app.voice6.ApprovalSubmitFunction
import network.protocol.Navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.model.ConversationArtifactContent
import app.model.ArtifactAccessMode
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class ArtifactSaver(
    private val onSave: (suspend () -> Unit)?,
    private val context: Context,
    private val artifact: ConversationArtifactContent,
    private val artifactName: String,
    private val onProgress: ApprovalSubmitFunction,
    private val shareSink: ShareSink,
    private val notificationTag: String,
    private val availability: MutableState<ArtifactAccessMode>,
    private val busyState: MutableState<PendingArtifactDownload?>,
    private val loadingFlag: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    // PlusSheetSubmitAction's shape. Guesses: its state setter is the save's progress hook
    // (called with no value), the new content is the saved copy's name (the artifact's own when null), and its
    // three-argument remover names a message part's copy.
    constructor(
        stateSetter: ((Any?) -> Any?)?,
        context: Context,
        artifact: ConversationArtifactContent,
        newContent: String?,
        remover: ((Any?, Any?, Any?) -> Any?)?,
        shareSink: ShareSink,
        notificationTag: String,
        availability: MutableState<ArtifactAccessMode>,
        busyState: MutableState<PendingArtifactDownload?>,
        loadingFlag: MutableState<Boolean>,
    ) : this(
        stateSetter?.let { setter -> suspend { setter(null); Unit } },
        context,
        artifact,
        newContent ?: artifact.filename,
        { part -> remover?.invoke(part, artifact, newContent) as? String },
        shareSink,
        notificationTag,
        availability,
        busyState,
        loadingFlag,
    )

    /** Launched as a coroutine body (PlusSheetSubmitAction): runs the save. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    /**
     * preparedFile tracks the copy until the pending download takes it over. If shareSink.launch
     * throws after busyState was set, preparedFile is still non-null, so the catch clears
     * busyState and finally deletes the copy.
     */
    suspend fun run() {
        var preparedFile: File? = null
        try {
            // The save hook runs twice: once before the copy is made and once after.
            if (onSave != null) onSave()
            // A null copy raises IllegalStateException through error, and the generic catch turns
            // it into a notice.
            val file = createSaveCopy(context, artifact, artifactName)
                ?: error("artifact save copy unavailable")
            preparedFile = file
            if (onSave != null) onSave()
            // When the mode is not available, nothing takes the copy, so finally deletes it.
            if (availability.value.isAvailable()) {
                busyState.value = PendingArtifactDownload(
                    file = file,
                    fileName = artifact.filename,
                    onSave = onSave,
                    onProgress = onProgress,
                )
                shareSink.launch(saveRequestFor(artifact))
                // The pending download now owns the copy, so it must not be deleted below.
                preparedFile = null
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that it propagates instead of being reported as a failed
            // save.
            throw error
        } catch (_: Exception) {
            busyState.value = null
            Navigation.showNotice(context, notificationTag)
        } finally {
            // NonCancellable lets the delete finish during cancellation, and the file work runs on
            // the IO dispatcher.
            withContext(NonCancellable + Dispatchers.IO) {
                preparedFile?.delete()
            }
            // The loading flag is cleared on success, failure and cancellation alike.
            loadingFlag.value = false
        }
    }
}
