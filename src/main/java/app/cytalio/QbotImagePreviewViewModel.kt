package app.cytalio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.ui.ArtifactViewerItem
import app.keyset.Metric
import app.audit.AuditLog
import app.auth3.AuthSessionManager
import app.feedback.ApiClient
import app.feedback.ArtifactClient
import app.feedback.UnexpectedStatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class QbotImagePreviewViewModel(
    internal val owner: Metric,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    internal val savedState = savedStateHandle
    private val resourceRef: String? = savedState["resourceRef"]
    private var job: Job? = null
    internal var loading = false

    private val gallery: QbotImageSnapshot? = savedState.get<String>("imageGallery")?.let { id -> synchronized(
        ArtifactCache.instance
    ) {
        // Removing the entry hands the gallery to this view model; a second lookup with the same
        // id finds nothing.
        ArtifactCache.entries.remove(id)
    } }

    private val galleryItems: List<ArtifactViewerItem> = gallery?.items ?: emptyList()

    /**
     * An unknown or absent resource falls back to the first item.
     */
    private val galleryIndex = galleryItems.indexOfFirst { it.id == resourceRef }.takeIf { it >= 0 } ?: 0

    internal val byFileId = savedState.get<Boolean?>("byFileId") ?: false

    internal val reloadFile = savedState.get<Boolean?>("reloadFile") ?: false

    private val fallbackArtifact = ArtifactViewerItem(
        id = resourceRef ?: "",
        name = (savedState.get<String>("artifactName") ?: "").take(4096),
        size = savedState.get<String>("artifactSize")?.toLongOrNull()?.takeIf { it >= 0L },
        deliveredAtMillis = null,
    )

    internal val attachment = savedState.get<String>("attachmentBotId")?.let { botId ->
        val attachmentOwner = savedState.get<String>("attachmentOwner")
        // Both the resource and its owner are required; otherwise there is no attachment.
        if (resourceRef != null && attachmentOwner != null) {
            QbotAttachmentDestination(
                item = currentAttachment,
                botId = botId,
                cacheOwner = attachmentOwner,
                byFileId = byFileId,
                allowsUploadedImageCache = false,
            )
        } else {
            null
        }
    }

    /**
     * Ties saved preview data to one owner and item, so a suffix saved for another attachment is
     * not reused.
     */
    private val verifiedAttachmentKey = attachment?.let { "${it.cacheOwner}:${it.item.id}" }

    // For a by-file-id attachment, the suffix comes from the matching gallery or from a previously verified saved state.
    internal val userImageSuffix: String? = attachment?.takeIf { byFileId }?.let { attachment ->
        if (gallery != null && gallery.userImageOwner == attachment.cacheOwner && gallery.imageRefs.contains(attachment.item.id)) {
            gallery.userImagePreviewSuffix
        } else if (savedState.get<String>("verifiedUserImageAttachment") == verifiedAttachmentKey) {
            savedState.get<String>("userImagePreviewSuffix")
        } else {
            null
        }
    }

    internal var botId: String? = savedState.get<String>("botId") ?: attachment?.botId
    private val ownerUserId = MutableStateFlow<String?>(attachment?.cacheOwner)
    val ownerUserIdFlow = ownerUserId.asStateFlow()
    val imageLoader = ArtifactOwner(viewModelScope)
    val imageFlow = imageLoader.state
    internal val previewState = MutableStateFlow<Int?>(galleryIndex)
    val previewStateFlow = previewState.asStateFlow()
    init {
        if (userImageSuffix != null) {
            // Persisting the key with the suffix lets a recreated view model reuse it after the
            // gallery entry is gone.
            savedState["verifiedUserImageAttachment"] = verifiedAttachmentKey
            savedState["userImagePreviewSuffix"] = userImageSuffix
        }
        startLoad()
    }

    val currentAttachment: ArtifactViewerItem
        get() {
            return galleryItems.firstOrNull { it.id == resourceRef } ?: fallbackArtifact
        }

    fun hasPreview(): Boolean {
        return resourceRef?.let { gallery?.imageRefs?.contains(it) } == true ||
            resourceRef?.let { gallery?.thumbnails?.get(it) } != null ||
            QbotAttachmentUtils.isImageFile(currentAttachment.name, "") ||
            imageFlow.value.detail?.contentType?.startsWith("image/", false) == true
    }

    fun startLoad() {
        // Only one load runs at a time; a restart cancels the previous one and resets loader state
        // first.
        job?.cancel()
        imageLoader.reset()
        imageLoader.isLoaded = false
        loading = false
        job = viewModelScope.launch {
            QbotRefreshJob2(this@QbotImagePreviewViewModel).run()
        }
    }

    /** The signed-in account's user id as the owner's dependencies publish it; each change loads the viewer again. */
    @Suppress("UNCHECKED_CAST")
    internal val accountChanges: Flow<String?> get() = owner.result as Flow<String?>

    /** Where [attachment] stands among the gallery's items; null when it is not one of them. */
    internal val QbotAttachmentDestination.preview: Int?
        get() = galleryItems.indexOfFirst { it.id == item.id }.takeIf { it >= 0 }

    /**
     * The bot's artifact store for the signed-in account, built from the owner's dependencies: none while signed out;
     * [request] is the attachment whose file it keeps, [fresh] whether that file is fetched again.
     */
    internal fun resolveInitialLoad(request: QbotAttachmentDestination?, fresh: Boolean, botId: String?): Flow<QbotArtifactRepository> = flow {
        val api = owner.subject as ApiClient
        val sessions = owner.target as AuthSessionManager
        val lease = sessions.getSessionSnapshot() ?: return@flow
        emit(
            QbotArtifactRepository(
                api, sessions, lease, api.baseUrlProvider(), owner.source as AttachmentCache, owner.holder as ArtifactClient,
                request, fresh, owner.provider as ProfileCache, botId ?: throw UnexpectedStatusException(404), owner.owner as AuditLog,
            )
        )
    }

    /**
     * Binds the viewer to the bot's artifact store: the bot id is kept (in saved state too, for a recreated view model)
     * and the shown item is the one to open; a by-file-id attachment opens from its own item, as the store lists no
     * artifact for it.
     */
    internal fun onLoadUpdate(connection: QbotArtifactRepository) {
        botId = connection.botId
        savedState["botId"] = connection.botId
        imageLoader.attachConnection(connection, resourceRef, false, currentAttachment.takeIf { byFileId })
        // Marked loaded only once the viewer is bound, so a failure above leaves the flag false.
        loading = true
    }

    suspend fun awaitPreview(generation: Int, resourceRef: String) {
        // Checked before and after the suspending verification, since generation or resource may
        // change while it waits; either change cancels the caller.
        if (imageFlow.value.generation != generation || this.resourceRef != resourceRef) {
            throw CancellationException("QBot preview changed")
        }
        imageLoader.verifyConnection()
        if (imageFlow.value.generation != generation || this.resourceRef != resourceRef) {
            throw CancellationException("QBot preview changed")
        }
    }

    suspend fun awaitOwner(generation: Int) {
        // Same double check as awaitPreview, keyed only on generation.
        if (imageFlow.value.generation != generation) {
            throw CancellationException("QBot image owner changed")
        }
        imageLoader.verifyConnection()
        if (imageFlow.value.generation != generation) {
            throw CancellationException("QBot image owner changed")
        }
    }

    /** [awaitOwner] as its Java frame (ImagePreviewDisplayContinuation) calls it. */
    suspend fun displayText(generation: Int) = awaitOwner(generation)

    override fun onCleared() {
        job?.cancel()
        job = null
        loading = false
        imageLoader.reset()
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "qbot_artifacts event=owner_released generation=${imageFlow.value.generation}"
        )
    }
}
