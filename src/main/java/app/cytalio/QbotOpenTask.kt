/*
 * Runs one of two deferred actions against the conversation view model, picked by mode. Mode 1
 * opens an attachment, and any other mode focuses an unread-window target. The constructor
 * arguments are kept in untyped fields and cast back inside invoke, so each secondary constructor
 * must pass the types its branch casts to. Both branches first confirm that the view model is
 * still on the window version the task was built with. invoke always returns Unit.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPosition
import java.util.concurrent.CancellationException
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class QbotOpenTask private constructor(
    private val mode: Int,
    private val owner: Any,
    private val windowVersion: Int,
    private val cachedWindow: Boolean,
    private val target: Any?,
    private val position: Any?,
    private val item: Any?,
) : () -> Any {

    // mode 0: unread window loaded — focus on target or show unavailable
    constructor(
        windowVersion: Int,
        owner: QbotConversationViewModel,
        cachedWindow: Boolean,
        target: QbotLocatedPage?,
        position: QbotPosition,
        item: QbotItem,
    ) : this(0, owner, windowVersion, cachedWindow, target, position, item)

    // mode 1: attachment open — show the local image or open artifact detail
    constructor(
        owner: QbotConversationViewModel,
        account: Account,
        windowVersion: Int,
        position: String?,
        item: QbotAttachmentOpen,
        cachedWindow: Boolean,
    ) : this(1, owner, windowVersion, cachedWindow, account, position, item)

    // mode 1 as ResolveProfileCoroutine builds it: the owner comes typed as that frame holds it
    // (its scopeKey, the conversation view model under the R8-merged name).
    constructor(
        profileUrl: ChatStatusLambda,
        router: Account,
        runner: Int,
        cachedPath: String?,
        profile: QbotAttachmentOpen,
        gitignore: Boolean,
    ) : this(1, profileUrl, runner, gitignore, router, cachedPath, profile)

    override fun invoke(): Any {
        when (mode) {
            1 -> {
                val currentOwner = owner as QbotConversationViewModel
                val connection = target as Account
                val openWindowVersion = windowVersion
                val savedPath = position as String?
                val attachment = item as QbotAttachmentOpen
                val shouldReload = cachedWindow
                // Nothing happens if the owner isn't resumed, if its active connection is a
                // different object (an identity check, not equality), or if scopeGeneration no
                // longer equals windowVersion.
                if (!currentOwner.resumed || currentOwner.activeConnection !== connection
                    || currentOwner.state.value.scopeGeneration != openWindowVersion
                ) return Unit
                // A resolved local path takes priority: it goes to the UI as an attachment event,
                // and no navigation happens.
                if (savedPath != null) {
                    currentOwner.attachmentOpenEvents.value = UriAttachment(savedPath, attachment)
                    AppLogger.log(LogLevel.INFO, "Nimbus.State", "qbot_artifacts event=open_local_image", null)
                } else {
                    // Reaching this branch with a localImageUri set means the local image could
                    // not be used, so the fallback is logged before the reference is tried.
                    if (attachment.localImageUri != null) {
                        AppLogger.log(
                            LogLevel.INFO,
                            "Nimbus.State",
                            "qbot_artifacts event=local_image_fallback reason=unreadable_uri",
                            null,
                        )
                    }
                    val ref = attachment.reference
                    val cacheKey = (connection as QbotRepository2).cacheKey.userId
                    // The block runs only when a reference exists and, for a by-file-id reference,
                    // a user id is known; its result is whatever navigate returns. For example,
                    // byFileId true with a null userId gives false without building the map, so
                    // the unsupported-file error is shown and logged as success=false
                    // by_file_id=true.
                    val openedViaRef = ref != null && (!ref.byFileId || cacheKey != null) && run {
                        val dataMap = buildMap<String, Any?> {
                            put("resourceRef", ref.ref)
                            put("artifactName", attachment.name.take(4096))
                            // A negative size is stored as a null entry, so the key is still
                            // present.
                            val resolvedSize = attachment.size?.takeIf { it >= 0 }
                            put("artifactSize", resolvedSize)
                            // Only a by-file-id reference that has both a media type and a user id
                            // is registered in ArtifactCache. Every other case uses
                            // imagePreviewKey, and a null handle leaves the key out.
                            val galleryHandle = if (attachment.mediaType == null || !ref.byFileId ||
                                cacheKey == null
                            ) {
                                attachment.imagePreviewKey
                            } else {
                                ArtifactCache.register(ref.ref, cacheKey, attachment.mediaType)
                            }
                            galleryHandle?.let { put("imageGallery", it) }
                            if (shouldReload || attachment.localImageUri != null) put("reloadFile", true)
                            if (ref.byFileId) put("byFileId", true)
                            if (cacheKey != null) {
                                put("attachmentBotId", connection.botId)
                                put("attachmentOwner", cacheKey)
                            }
                        }
                        currentOwner.connectionLifecycle.navigate("qbot-artifact-detail", dataMap)
                    }
                    if (!openedViaRef) {
                        currentOwner.errorMessages.value = R.string.qbot_file_open_unsupported
                    }
                    AppLogger.log(
                        LogLevel.INFO,
                        "Nimbus.State",
                        "qbot_artifacts event=open_attachment success=$openedViaRef by_file_id=${ref?.byFileId == true}",
                        null,
                    )
                }
            }
            else -> {
                val currentOwner = owner as QbotConversationViewModel
                val located = target as QbotLocatedPage?
                val openWindowVersion = windowVersion
                val cacheKey = cachedWindow
                val item = position as QbotPosition
                val media = this.item as QbotItem
                // On the JVM this is the exception type coroutines use for cancellation, so a
                // coroutine caller sees a revision change as cancellation rather than as a
                // failure.
                if (openWindowVersion != currentOwner.revision) throw CancellationException("QBot window changed")
                // Without a cached window, the target page must have been located. With a cached
                // window and no located page, the current pages are kept without a reset.
                if (!cacheKey && located == null) currentOwner.showUnavailable() else {
                    // The work is done on a copy, and the live pageList changes only at the
                    // assignment below.
                    val nextCache = currentOwner.pageList.copy()
                    if (located != null) nextCache.resetTo(located.number, located.page, located.query, item.itemId)
                    nextCache.updateItem(media, null)
                    nextCache.target = item.itemId
                    currentOwner.pageList = nextCache
                    // If the target id is missing from the sorted items, the updated list is still
                    // kept, but the window is reported as unavailable.
                    if (nextCache.sortedItems().none { it.itemId == item.itemId }) currentOwner.showUnavailable() else {
                        currentOwner.rebuildState()
                        // The copy is taken after rebuildState, so targetItemId is set on the
                        // rebuilt state.
                        currentOwner.mutableState.value = currentOwner.state.value.copy(targetItemId = item.itemId)
                        AppLogger.output.write("Nimbus.Window", "qbot_unread event=target_ready cached_window=$cacheKey", null)
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
