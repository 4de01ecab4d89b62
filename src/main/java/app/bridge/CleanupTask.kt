/*
 * Runs one cleanup action when a Compose disposable effect ends, picked by an integer kind and
 * applied to a single untyped target. The kind decides what type the target is cast to and whether
 * a null target is allowed. Actions include cancelling jobs or auth, closing resources, shutting
 * down executors, clearing stores and caches, releasing media, and writing log lines. If the kind
 * and the target's type do not match, the cast throws a ClassCastException while the effect is
 * being disposed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.media.SoundPool

import app.auth2.CaptchaController
import app.benefits.CreditCampaignController
import app.benefits.CreditCampaignUiState
import app.chat.GitHubReposViewModel
import app.chat.Handlers
import app.chat.NoOpCallback
import app.chat.PdfDocument
import app.chat.StateHolder
import app.audit.SearchState
import app.cytalio.AvatarRenderer
import app.chat.AttachmentPreparer
import app.chat.ArchivePagerState
import app.chat.SessionController as TaskHostController
import app.chat.UnitOrNullAction
import app.chat.ValueBox
import app.chat.ui.DeviceCredentialAuth
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback2.VideoPlayerSurface
import app.message.cache.DebouncedLoader
import app.navigation.StateTicket
import app.cytalio.LegalStateStore
import app.cytalio.SpringScroller
import app.ui3.ControllerViewModelStoreOwner

import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancel
import androidx.compose.runtime.DisposableEffectResult

/**
 * Each instance pairs one kind with one target, and both stay fixed for its lifetime, so dispose
 * always runs the same branch.
 */
class CleanupTask(
    val kind: Int,
    val target: Any?,
) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        // Kinds with no branch of their own (0, 1, 3, 4, and any value below 2 or above 28) fall
        // through to the else branch, which deactivates the session controller.
        when (kind) {
            2 -> (target as DeviceCredentialAuth).cancel()
            5 -> {
                // The target must cast to StateTicket first. It is then closed if it is
                // AutoCloseable and treated as an executor otherwise, and a ticket that is neither
                // makes the code throw IllegalArgumentException.
                val ticket: Any = target as StateTicket
                if (ticket is AutoCloseable) {
                    ticket.close()
                } else {
                    if (ticket !is ExecutorService) {
                        throw IllegalArgumentException()
                    }
                    // Shut the executor down and wait for it, interrupting the tasks once if this thread is interrupted.
                    val service = ticket
                    // The common ForkJoinPool is skipped, so this code never shuts it down and
                    // never waits on it.
                    if (service !== ForkJoinPool.commonPool()) {
                        var terminated = service.isTerminated
                        if (!terminated) {
                            service.shutdown()
                            var interrupted = false
                            while (!terminated) {
                                try {
                                    // Waits in one-day slices and loops until the executor reports
                                    // that it has terminated, so a slow shutdown blocks this
                                    // thread for as long as it takes.
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    // Only the first interrupt triggers shutdownNow. Later
                                    // interrupts are swallowed and the wait simply goes on.
                                    if (!interrupted) {
                                        service.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }
                            if (interrupted) {
                                // Sets the interrupt flag again after the wait, so callers can
                                // still see that an interrupt happened.
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                }
            }
            6 -> {
                // For kind 6 the target is a workspace identifier string, and the only action is
                // logging it.
                val message = "workspace presentation event=disposed workspace=" + (target as String)
                AppLogger.log(LogLevel.INFO, "Alnevio.Nav", message, null)
            }
            7 -> (target as ValueBox).value = null
            8 -> (target as ControllerViewModelStoreOwner).viewModelStore.clear()
            9 -> {
                // A null controller is ignored. Otherwise it is flagged destroyed with no pending
                // start, its queued handler messages are removed, and then its web view is
                // destroyed and the reference cleared.
                val controller = target as CaptchaController?
                if (controller != null) {
                    val sessionState = controller
                    controller.destroyed = true
                    controller.pendingStart = false
                    controller.mainHandler.removeCallbacksAndMessages(null)
                    val value = sessionState.webView
                    if (value != null) {
                        CaptchaController.destroyWebView(value)
                    }
                    sessionState.webView = null
                }
            }
            10 -> {
                // A holder whose launcher was never set makes the code throw IllegalStateException
                // instead of doing nothing.
                val launcher = (target as androidx.activity.compose.ActivityResultLauncherHolder<*>).launcher
                if (launcher != null) {
                    launcher.unregister()
                } else {
                    throw IllegalStateException("Launcher has not been initialized")
                }
            }
            11 -> (target as androidx.activity.OnBackPressedCallback).remove()
            12 -> {
                val controller = target as CreditCampaignController
                // The code increments pageIndex before cancelling anything. It cancels the jobs
                // from a copy of activeJobs, so changes to that collection during cancellation do
                // not disturb the loop, and then it clears the collection.
                controller.pageIndex++
                val jobs = controller.activeJobs
                for (job in jobs.toList()) {
                    job.cancel(null)
                }
                jobs.clear()
                controller.isVisibleByLogin = false
                controller.observationJob?.cancel(null)
                // The UI state is replaced with a freshly built default CreditCampaignUiState.
                controller.stateFlow.value = CreditCampaignUiState()
            }
            13 -> {
                // The target is a one-element array that holds the surface. The slot is set to
                // null whether or not a surface was there, so a second dispose finds nothing to
                // release.
                val surfaces = target as Array<VideoPlayerSurface?>
                val surface = surfaces[0]
                if (surface != null) {
                    surface.released = true
                    surface.surfaceView.holder.removeCallback(surface)
                    surface.release()
                }
                surfaces[0] = null
            }
            14 -> {
                val renderer = target as AvatarRenderer?
                if (renderer != null) {
                    // Holds the renderer's lock while it is marked released and emptied. Each
                    // bitmap key is removed from both the strong and the weak memory cache, but
                    // only when a memory cache exists.
                    synchronized(renderer) {
                        renderer.released = true
                        for (key in renderer.bitmaps.keys) {
                            val memoryCache = renderer.memoryCache
                            if (memoryCache != null) {
                                memoryCache.strongCache.remove(key)
                                memoryCache.weakCache.remove(key)
                            }
                        }
                        renderer.bitmaps.clear()
                        renderer.pending.clear()
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_avatar event=resources_released", null)
                    }
                }
            }
            15 -> (target as LegalStateStore).release()
            16 -> (target as DebouncedLoader).reset()
            17 -> {
                val scroller = target as SpringScroller
                // Resets to the scroller's current index and then locks it.
                scroller.reset(scroller.index.intValue)
                scroller.locked = true
            }
            18 -> {
                val soundPool = target as SoundPool
                // Clears the load listener before releasing the pool.
                soundPool.setOnLoadCompleteListener(null)
                soundPool.release()
            }
            20 -> {
                val pdfDocument = target as PdfDocument?
                if (pdfDocument != null) {
                    pdfDocument.loadPages()
                }
            }
            21 -> {
                var bitmap = target as Bitmap?
                if (bitmap != null) {
                    // A bitmap that is already recycled is set to null, so recycle is only called
                    // on a live bitmap.
                    if (bitmap.isRecycled) {
                        bitmap = null
                    }
                    bitmap?.recycle()
                }
            }
            24 -> {
                val handlers = target as Handlers
                // Replaces both handlers with inert values. The Handlers object itself stays in
                // place.
                handlers.onDismiss = UnitOrNullAction.RobolectricStrings
                handlers.onSelect = NoOpCallback(0)
            }
            25 -> ((target as GitHubReposViewModel).scope).cancel(null)
            26 -> {
                // The logged length is the first element of the IntArray target, which must hold
                // at least one element.
                val message = "stream_display dispose len=" + (target as IntArray)[0]
                if (!message.startsWith("technical_event ", false) && !message.startsWith("technical_telemetry ", false)) {
                    message.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.logger.logWarn("Alnevio.App", message, null)
            }
            28 -> {
                val animatable = target as Animatable?
                if (animatable != null) {
                    animatable.stop()
                }
            }
            // These kinds appear out of numeric order, but each is matched exactly, so the order
            // has no effect on which branch runs.
            22 -> (target as SearchState).setQuery(null)
            23 -> (target as AttachmentPreparer).cancelPending()
            27 -> (target as StateHolder).isLoading.value = false
            19 -> (target as ArchivePagerState).job.cancel(null)
            else -> (target as TaskHostController).setActive(false)
        }
    }
}
