// Branches that R8 merged into ChatSuspendLambda (app/artifact/ChatSuspendLambda.kt) that no file constructs (kinds 1, 2,
// 5-16, 18-20, 23, 24; kind 21 went back), over types of other versions of the auth, voice, qbot and history code that no file declares;
// moved here line for line, out of the build.
package app.artifact

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import app.auth3.AuthSessionManager
import callbacks.ResultCallback
import app.benefits.ActivityFilter
import capture.PixelCopyTask
import capture.ScreenCaptureState
import catalog.CatalogItem
import app.voice4.VoiceCatalogService
import app.chat.ChatViewModel
import chat.RetryLoadTask
import chat.VoiceHistoryViewModel
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotReadResult
import common.ContextParentLookup
import app.diagnostics.AppLogger
import app.diagnostics.DeleteCacheEntryJob
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import history.BoundaryUpdateTask
import history.HistoryPanel
import history.ScopeTextUpdateTask
import history.TurnHistoryLoader
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.model.ConversationThread
import model.FileContentSource
import model.HistoryCursor
import model.HistoryErrorCode
import model.HistoryException
import model.HistoryScope
import app.model.TurnsQuery
import model.VoiceConversation
import prefs.PrefsWriteTask
import qbot.ArtifactDownloadTask
import qbot.ArtifactRecordStep
import qbot.AuxiliaryCacheOwner
import qbot.CacheKeyBuilder
import app.cytalio.CommandRelay
import app.cytalio.FileContentFetch
import qbot.IdLists
import qbot.PageRequest
import app.cytalio.QbotArtifactRepository
import app.cytalio.QbotController
import qbot.QbotReaderController
import qbot.QbotSession
import qbot.ReadTarget
import app.cytalio.RequestSpec
import resolve.ResolveResult
import resolve.SourceResolver
import session.HistorySync
import storage.InsertItemsTask
import storage.ItemsLoadTask
import storage.RemoveItemsTask
import storage.StoreScope
import app.voice3.ConversationUpdated
import voice.PinnedUpsertTask
import app.voice3.RemoteVoiceConversationRepository
import voice.RenameFailure
import voice.RenameSuccess
import voice.RenameUnchanged
import voice.VoiceConversationController
import app.voice3.VoiceRowCache
import voice.VoiceRowSource
import voice.VoiceRowUpsertTask

            1 -> withContext(
                Dispatchers.IO,
                AuthStepStoreTask(first as AuthStep, second as EncryptedPrefsStore, third as String, null),
            )

            2 -> {
                (first as VoiceRowCache).queue.execute(VoiceRowUpsertTask(third as String, second as String, null))
                Unit
            }
            5 -> {
                val panel = second as HistoryPanel
                val scope = first as HistoryScope?
                if (scope != null) {
                    // Clears only if the tracker still maps this key to this exact scope, so a
                    // newer scope stored under the same key is left alone.
                    if (panel.tracker?.find(third as String) == scope) {
                        panel.tracker!!.clear(scope)
                    }
                }
                Unit
            }
            6 -> {
                val scope = second as HistoryScope
                val loader = first as TurnHistoryLoader
                val store = loader.store
                // The ticket is taken for this scope before loading, and the load runs under it.
                val ticket = store.acquireTicket(scope)
                val applied = store.runWithTicket(ticket, ItemsLoadTask(loader, third as HistoryCursor, scope, null))
                // A null result from runWithTicket is reported as STALE_SCOPE instead of being
                // returned silently.
                if (applied == null) {
                    throw HistoryException(HistoryErrorCode.STALE_SCOPE)
                }
                Unit
            }
            7 -> {
                val scope = second as HistoryScope
                (first as TurnHistoryLoader).store.update(scope, BoundaryUpdateTask(scope, third as Int?, null))
                Unit
            }
            8 -> {
                val loader = first as TurnHistoryLoader
                val scope = second as HistoryScope
                loader.store.update(scope, ScopeTextUpdateTask(scope, third as String, loader, null))
            }
            9 -> {
                val context = first as Context
                val container: ViewGroup = second as FrameLayout
                val captureInFlight = (third as ScreenCaptureState).captureInFlight
                // Walks the context's parent chain until it finds an Activity. With none, there is
                // no window and no capture.
                val activity = generateSequence(context, ContextParentLookup(11))
                    .filter(ActivityFilter)
                    .firstOrNull() as Activity? ?: return null
                val window: Window = activity.window ?: return null
                val child: View? = container.getChildAt(0)
                // A detached or hidden child has nothing to copy, so this returns null before
                // touching the flag.
                if (child == null || !child.isAttachedToWindow || !child.isShown) {
                    return null
                }
                val width = child.width
                val height = child.height
                // Downscaled snapshot size: at most half size and at most 512 px on the longer side.
                val size = if (width > 0 && height > 0) {
                    // Example for a 1080x2400 child: min(0.5, 512/2400≈0.213) gives 0.213, so
                    // 230x512. For a 400x300 child, 512/400 is 1.28, so the 0.5 cap applies and
                    // the result is 200x150.
                    val scale = min(0.5, 512.0 / max(width, height))
                    // Each side is clamped to at least 1, because a very thin view would otherwise
                    // round to 0 and Bitmap.createBitmap rejects a zero size.
                    Pair(max(1, (width * scale).toInt()), max(1, (height * scale).toInt()))
                } else {
                    null
                }
                if (size == null) {
                    return null
                }
                val scaledWidth = size.first
                val scaledHeight = size.second
                // Only one capture runs per ScreenCaptureState. If the flag is already set, this
                // returns null without allocating a bitmap.
                if (!captureInFlight.compareAndSet(false, true)) {
                    return null
                }
                val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
                val location = IntArray(2)
                // The copy rectangle is in window coordinates, so it uses the child's location in
                // the window, not in the container.
                child.getLocationInWindow(location)
                val left = location[0]
                val top = location[1]
                val right = child.width + left
                val bottom = child.height + location[1]
                val rect = Rect(left, top, right, bottom)
                // Returns null if the copy does not finish within 250 ms. The flag and bitmap are
                // handed to the task.
                withTimeoutOrNull(250L, PixelCopyTask(window, rect, bitmap, captureInFlight, null))
            }
            10 -> {
                withContext(
                    Dispatchers.IO,
                    PrefsWriteTask(first as EncryptedPrefsStore, third as String, second as String, null),
                )
                Unit
            }
            11 -> {
                val resolver = first as SourceResolver
                val source = second as FileContentSource
                val result = SourceResolver.resolve(resolver, source.sourceKey, "canonical", source) as ResolveResult
                (third as Ref.ObjectRef<Any?>).element = result
                result.status
            }
            12 -> {
                val repository = first as QbotArtifactRepository
                val key = third as String
                val downloader = repository.downloader
                val file = second as File
                val fetch = FileContentFetch(repository, key, null, 0)
                val ensureCurrent = repository::ensureCurrent
                val record = ArtifactRecordStep(null, repository, key)
                withContext(
                    Dispatchers.IO,
                    ArtifactDownloadTask(file, ensureCurrent, fetch, downloader, record, null),
                )
            }
            13 -> {
                val cache = (first as AuxiliaryCacheOwner).cache
                val key = (second as CacheKeyBuilder).keyFor(third as String)
                withContext(Dispatchers.IO, DeleteCacheEntryJob(cache, key, null))
                Unit
            }
            14 -> {
                (first as QbotController).repository.saveItem(second as StoreScope, third as QbotItem)
                Unit
            }
            15 -> {
                val repository = (first as QbotController).repository
                val scope = second as StoreScope
                val ids = IdLists.of(third as String)
                val database = repository.database
                database.transaction(scope, RemoveItemsTask(ids, database, null))
                Unit
            }
            16 -> {
                val repository = (first as QbotController).repository
                val scope = second as StoreScope
                val items = third as List<*>
                val database = repository.database
                // An empty list returns without opening a transaction.
                if (!items.isEmpty()) {
                    database.transaction(scope, InsertItemsTask(items, null))
                }
                Unit
            }
            18 -> (first as QbotSession).execute(second as PageRequest, third as RequestSpec)

            19 -> (first as QbotSession).submit(second as CommandRelay, third as String, ResultCallback(15))

            20 -> {
                val thread = first as ConversationThread?
                val sessionId = thread?.id ?: third as String
                val message = "conversation_offline_empty retry sid=$sessionId type=${thread?.type}"
                AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
                val viewModel = second as ChatViewModel
                // The retry runs only while a thread is current. The pending retry is dropped
                // first, and join makes this block wait for the reload to finish.
                if (viewModel.currentThread() != null) {
                    viewModel.pendingRetry = null
                    val current = viewModel.currentThread()
                    if (current != null) {
                        viewModel.showThread(current)
                    }
                    viewModel.workScope.launch(block = RetryLoadTask(viewModel, null)).join()
                }
                Unit
            }
            23 -> (first as HistorySync).tracker.update(second as HistoryScope, third as TurnsQuery)

            24 -> VoiceCatalogService.handle(first as VoiceCatalogService, second as CatalogItem, third as String)

// Kinds 4 and 22 (the voice history's conversation rename; kind 22 is built only in ActionLambda2.uncalled.kt, kind 4
// only by kind 22) and the default branch (no file builds another kind), moved here line for line.
            4 -> {
                val title = third as String
                val conversation = first as VoiceConversation
                val conversationId = conversation.id
                val controller = second as VoiceConversationController
                val renamed = conversation.copy(title = title)
                // Publishes the new title before the remote call so the row updates at once. On
                // failure, the catch below republishes the unchanged conversation.
                VoiceConversationController.publish(controller, ConversationUpdated(renamed, true))
                try {
                    (controller.services.value as RemoteVoiceConversationRepository).rename(conversationId, title)
                    RenameSuccess
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    VoiceConversationController.publish(controller, ConversationUpdated(conversation, true))
                    AppLogger.warn(
                        "voice_conversation_rename_failed cid=$conversationId type=${e.javaClass.simpleName}",
                        null,
                    )
                    RenameFailure(e)
                }
            }

            22 -> {
                val controller = (first as VoiceHistoryViewModel).conversations
                val conversation = second as VoiceConversation
                val title = (third as String).trim()
                // The title is compared after trimming. A blank title, or one equal to the current
                // title, ends as RenameUnchanged with no publish and no remote call.
                if (title.length == 0 || conversation.title == title) {
                    RenameUnchanged
                } else {
                    // Runs kind 4 through runExclusive keyed by conversation id, so renames of the
                    // same conversation do not run at once.
                    controller.runExclusive(
                        conversation.id,
                        ChatSuspendLambda(conversation, title, controller, null, 4),
                    )
                }
            }

            else -> {
                (first as AuthSessionManager).logout.tokens.revoke(third as String)
                Unit
            }

// Kind 0 and its AuthStep constructor (built only by app/sellerel/AccountExpiryCheck.kt, which only app/sellerel/SelleRelLoader.kt
// builds, and no file names SelleRelLoader) and kind 17 (built only by app/cytalio/ItemReportCoroutine.kt, which no file names);
// moved here line for line.
    /**
     * Used for kind 0 only, which reads just second and third; first stays null.
     */
    constructor(step: AuthStep, key: String, completion: Continuation<*>?) : this(0, null, step, key)

            0 -> {
                val step = second as AuthStep
                val cache = step.cache
                // With no cache, finish receives null.
                val value = if (cache != null) cache.read(third as String) else null
                AuthStep.finish(step, value)
            }

