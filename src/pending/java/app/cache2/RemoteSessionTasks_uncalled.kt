// Bodies of RemoteSessionTasks.kt (app/cache2/RemoteSessionTasks.kt) that no file calls and no caller of the class
// RemoteSessionTasks reaches (chunked item merges, the voice catalog, bot profiles, uploads, drafts, device requests of
// another version, metadata batches, file text, voiceprint audio), over types no file declares; moved here line for
// line, out of the build.
package app.cache2

import android.util.Base64
import androidx.room.withTransaction
import app.account.ArtifactFileResult
import app.account.ConversationServices
import app.account.ImageEncoder
import app.auth3.AuthSessionManager
import app.automation.MetadataLoader
import app.automation.MetadataScope
import app.chat.ConversationController
import app.chat.ConversationImageDraft
import app.chat.DeviceProfileDraft
import app.chat.FileAccessGate
import app.chat.normalizeMetadata
import app.chat.wrapFileError
import app.conversation.ConversationRepository
import app.conversation.LoadedFile
import app.startup2.AppComponent
import app.files.FileTextReader
import app.chat.AttachmentKind
import app.model.ConversationMetadataBatch
import app.model.FileAttachment
import app.model.MessageDraft
import app.model.OutgoingImageContent
import app.cytalio.ProfileRepository
import app.cytalio.RemoteProfileSource
import app.cytalio.SourceKey
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.session2.RemoteGatewayClient
import app.session2.RemoteSession
import app.session3.FileUploader
import app.voice4.CatalogRequest
import app.voice4.VoiceCatalogService
import app.voice5.VoiceprintSession
import com.alnevio.mobile.data.repositories.SessionEventsResponse
import com.alnevio.mobile.domain.entities.RemoteDevice
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal suspend fun mergeItemsInChunks(
    updates: List<String>,
    dao: MessageCacheDao,
    scope: Scope2,
) {
    // Each chunk of up to 500 items is written in its own transaction.
    for (group in updates.chunked(500)) {
        // A failure rolls back only the current chunk; earlier chunks stay committed.
        dao.db.withTransaction { dao.insertChunk(group, scope.scopeKey) }
    }
}

internal suspend fun ConnectorRepository.mergeItemsForConnector(
    key: String,
    dao: MessageCacheDao,
    scope: Scope2,
) = mergeItems(dao, scope, key)

suspend fun loadCatalog(
    service: VoiceCatalogService,
    request: CatalogRequest,
    name: String,
    query: String,
) =
    try {
        service.catalog.fetch(name, query, request)
    } finally {
        // Runs even when cancelled, on the main thread.
        withContext(NonCancellable + Dispatchers.Main.immediate) {
            service.onRequestFinished(request)
        }
    }

suspend fun loadBotProfile(
    repository: ProfileRepository,
    key: SourceKey,
    botId: String,
    query: String,
): Any? {
    // This cast throws if the profiles source is not a RemoteProfileSource.
    val source = repository.profiles as RemoteProfileSource
    val account = key.account
    val userId = key.userId
    // An empty userId, or one that differs from the source's current user, yields null without any
    // request.
    if (userId.isEmpty() || source.session.currentUserId() != userId) return null
    return source.api.fetchProfile(account.host, userId, botId, query) {
        source.refresh(account, userId)
    }
}

suspend fun uploadAttachmentFile(
    beforeUpload: suspend () -> Unit,
    uploader: FileUploader,
    attachment: FileAttachment,
    file: File,
): Any? {
    // beforeUpload must finish before the upload starts; if it throws, nothing is uploaded.
    beforeUpload()
    return uploader.upload(
        attachment.id,
        attachment.name,
        file,
        attachment.sizeBytes,
        attachment.mimeType,
        attachment.isImage,
    )
}

suspend fun sendDraftWithAttachment(
    controller: ConversationController,
    conversationId: String,
    draft: MessageDraft,
    attachment: FileAttachment,
) = controller.sendDraft(conversationId, draft, attachment)

suspend fun requestDevice(
    repository: RemoteDeviceRepository,
    context: RemoteDeviceRequestContext,
    device: RemoteDevice,
    profile: DeviceProfileDraft,
) = repository.request(device, profile.pathFor(device), profile.method, context, profile.headers)

suspend fun collectMetadata(
    loader: MetadataLoader,
    repository: ConversationRepository,
    scope: MetadataScope,
    ids: List<String>,
): ConversationMetadataBatch {
    val batch = loader.loadBatch(scope, ids, repository::fetchConversationMetadataBatch)
    // Only the items are replaced; every other field of the batch is copied unchanged.
    return batch.copy(items = batch.items.map { normalizeMetadata(it) })
}

suspend fun readFileText(
    gate: FileAccessGate,
    reader: FileTextReader,
    file: File,
): LoadedFile {
    gate.awaitIdle()
    val text = try {
        reader.read(file)
    } catch (e: Exception) {
        throw wrapFileError(e)
    }
    // The gate is awaited a second time after reading, so the text is returned only once the gate
    // is idle again.
    gate.awaitIdle()
    return LoadedFile(file, text)
}

suspend fun uploadImageDraft(
    services: ConversationServices,
    encoder: ImageEncoder,
    imageDraft: ConversationImageDraft,
    baseName: String,
): ArtifactFileResult {
    val image = withContext(Dispatchers.Default) { encoder.encode(imageDraft) }
    val mimeType = image.mimeType
    // Base64.DEFAULT tolerates line breaks in the encoded data; a malformed string makes decode
    // throw before any upload starts.
    val data = Base64.decode(image.base64Data, Base64.DEFAULT)
    // Matching on the lowercased type means "IMAGE/PNG" still gets "png"; every type other than
    // PNG and WebP is named with a "jpg" extension.
    val extension = when (mimeType.lowercase(Locale.ROOT)) {
        "image/png" -> "png"
        "image/webp" -> "webp"
        else -> "jpg"
    }
    val filename = "$baseName.$extension"
    // This cast throws if services is not an AppComponent.
    val repository = (services as AppComponent).conversationRepository()
    val upload = repository.uploadAttachment(
        OutgoingImageContent(filename, { data }, mimeType, filename, data.size.toLong()),
        AttachmentKind.IMAGE,
    )
    return ArtifactFileResult(upload.id, mimeType, extension)
}

suspend fun FlowCollector<Unit>.consumeAudio(
    buffer: ByteArrayOutputStream,
    audio: VoiceprintSession,
    chunk: ByteArray,
): Boolean {
    buffer.write(chunk, 0, chunk.size)
    // Reports the total buffered so far, not the size of this chunk.
    audio.updateState(buffer.size())
    emit(Unit)
    // Keep collecting while fewer than 256000 bytes are buffered.
    return buffer.size() < 256000
}

