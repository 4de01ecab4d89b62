// Copies of libraries' internals that R8 merged into CameraTask (app/cache/CameraTask.kt holds the project's own
// mode 22, a picked file's stream): CameraX (init, surface requests, GL renderer init, capture session surfaces,
// capture results, focus/metering, screen flash, JPEG capture), media3 (codec scoring, media metrics listener, load
// events), Firebase (component factories and the library version component, messaging's intent service and request
// deduplicator) and the UT A/B test SDK's experiment cache. The libraries' own classes do this work; moved here line
// for line, out of the build.
package app.cache

import abtest.ExperimentManager
import app.account.AndroidCapabilityRequest
import app.account.DeviceManufacturer
import app.account.Platform
import app.account.Region
import analytics.AnalyticsCollector
import analytics.EventBuilders
import analytics.EventStamp
import analytics.MetricsCompat
import analytics.MetricsListener
import analytics.PlaybackSession
import android.content.Context
import android.content.Intent
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.PlaybackMetrics
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.system.ErrnoException
import android.system.OsConstants
import android.util.SparseArray
import android.view.Surface
import androidx.fragment.app.v_2
import audio.AudioTrackInitException
import audio.AudioTrackWriteException
import com.google.android.gms.common.api.PendingResult
import callbacks.InitCallback
import app.camera.tasks.CallbackAdapter
import camera.CameraRuntime
import camera.InitTask
import camera.MeteringAction
import camera.MultiFunction
import camera.OutputSurface
import camera.RendererConfig
import camera.SurfaceOutputRequest
import camera.TransformInfo
import camera.TransformationListener
import camera2.CallbackStub
import camera2.CaptureSessionHandle
import camera2.FlashHelper
import camera2.FocusController
import camera2.SessionProcessor
import capture.CaptureState
import codec.CodecInfo
import codec.CodecUtil
import androidx.media3.decoder.DecoderException
import codec.DecoderInitException
import codec.ScoreProvider
import collection.KeyedMap
import com.alibaba.evo.internal.bucketing.model.ExperimentV5
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentType
import com.google.android.gms.internal.measurement.A1_2
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.EnhancedIntentService
import components.ComponentDef
import com.google.firebase.components.ComponentFactory
import concurrent.FutureCompleter
import concurrent.FutureResolver
import concurrent.PendingFuture
import consumers.ResultConsumer
import container.ComponentLookup
import app.dispatch.DispatchTask
import drm.DrmSessionException
import drm.DrmUnsupportedException
import network.handler.EventDispatcher
import androidx.media3.exoplayer.drm.KeysExpiredException
import effects.DualSurfaceRenderer
import entries.CompleterEntry
import events.EventTask
import executors.ExecutorUtils
import executors.RuntimeInfo
import experiments.ExperimentCache
import files.SelectedFile
import futures.AsyncTransform
import futures.ChainCallback
import futures.DelayedTask
import androidx.camera.core.impl.utils.futures.FutureChain
import futures.Holder
import futures.PendingInteraction
import handlers.DispatchCallback
import holders.PipelineHolder
import http.FileException
import http.HttpException
import http.HttpStatusException
import http.InvalidContentTypeException
import http.UdpException
import lifecycle.CameraProvider
import lists.ListUtils
import logging.Logger
import media.ComponentContainerLike
import media.EventFlags
import media.MediaConstants
import media.MediaParseException
import media.PlayerHandle
import media.TrackGroupInfo
import mediautil.IterationFinishedEvent
import mediautil.ListenerEvent
import mediautil.MediaUtil
import mediautil.NetworkMonitor
import mediautil.ValueConsumer
import app.model.ErrorInfo
import notifications.NotificationHelper
import pipeline.CameraCapture
import pipeline.CapturePipeline
import pipeline.DedicatedPackageItem
import pipeline.ItemLoader
import pipeline.ManagedSurface
import network.handler.RetryException
import pipeline.SessionResult
import platforminfo.ValueSource
import player.PlayerEngine
import player.RendererError
import platforminfo.ValueSource as _ValueSourceAlias
import preview.CaptureHelper
import preview.ResultWaiter
import preview.TextureViewImplementation
import probe.ProbeResult
import probes.CapabilityProvider
import processing.Checks
import processing.InputFormat
import render.SnapshotRequest
import render.SurfaceRenderer
import requests.RequestDeduplicator
import settings.LanguageOption
import settings.LocaleSettings
import retry.RetryCounter
import app.voice.Tracker
import app.model.InputStreamProvider
import app.support.AppUtils
import tasks.CompletionListener
import tasks.Continuation
import tasks.TaskResult
import text.Strings
import values.ValueHolder
import app.libraries.LibraryVersion
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared callback holder. [mode] selects which behaviour each callback runs;
 * [owner] and [argument] are the values that behaviour works on.
 */
class CameraTask(
    @JvmField val owner: Any?,
    @JvmField val mode: Int,
    @JvmField val argument: Any?,
) : FutureResolver, ItemLoader, TransformationListener, AsyncTransform, ListenerEvent,
    IterationFinishedEvent, CompletionListener, Continuation, ScoreProvider, ComponentFactory,
    InputStreamProvider, CapabilityProvider, ValueConsumer {

    constructor(renderer: SurfaceRenderer, config: RendererConfig) : this(renderer, 5, config) {
        val map = Collections.EMPTY_MAP
    }

    constructor(renderer: DualSurfaceRenderer, config: RendererConfig) : this(renderer, 7, config) {
        val map = Collections.EMPTY_MAP
    }

    constructor(helper: CaptureHelper, capture: CameraCapture, waiters: ArrayList<Any?>) :
        this(capture, 11, waiters)

    constructor(cache: ExperimentCache, keys: HashSet<Any?>, componentKeys: HashSet<Any?>) :
        this(cache, 13, componentKeys)

    /**
     * Mode 2 treats the owner as a CallbackAdapter, and every other mode treats it as a
     * DispatchCallback. In both cases the owner, not the incoming result, is handed to the
     * ItemLoader held in argument, so the received result is not forwarded.
     */
    override fun dispatchSessionResult(result: SessionResult) {
        when (mode) {
            2 -> {
                val b = owner as CallbackAdapter
                val c = argument as ItemLoader
                c.dispatchSessionResult(b)
            }

            else -> {
                val b = owner as DispatchCallback
                val c = argument as ItemLoader
                c.dispatchSessionResult(b)
            }
        }
    }

    /**
     * The mode is not checked here. Any instance that receives accept must hold an EventDispatcher
     * as owner and a RetryCounter as argument, or the casts throw ClassCastException. The value is
     * passed in as the Tracker that receives the load event, along with the dispatcher's priority
     * and sink and the counter.
     */
    override fun accept(value: Any?) {
        val b = owner as EventDispatcher
        val c = argument as RetryCounter
        (value as Tracker).onLoadEvent(b.priority, b.sink, c)
    }

    /**
     * Three modes are handled explicitly (8, 25, 27), and every other mode falls through to the
     * capture-session surface check. Each branch returns a PendingResult, not a plain value, so
     * callers chain on it asynchronously.
     */
    override fun apply(input: Any?): PendingResult {
        when (mode) {
            8 -> {
                val b = owner as CapturePipeline
                val c = argument as ArrayList<*>
                val d = b.callback as MultiFunction
                // The JPEG quality starts at 100 and keeps that value when retrieve throws
                // IllegalArgumentException for an absent key. If a present value is not an Int,
                // the cast below throws.
                val qualityOptions = (c[0] as DedicatedPackageItem).options
                val qualityKey = DedicatedPackageItem.qualityKey
                var quality: Any? = 100
                try {
                    quality = qualityOptions.retrieve(qualityKey)
                } catch (e: IllegalArgumentException) {
                }
                val jpegQuality = quality as Int
                // Rotation follows the same pattern with a default of 0. For example, options that
                // have a quality of 90 and no rotation give a snapshot request of (90, 0).
                val rotationOptions = (c[0] as DedicatedPackageItem).options
                val rotationKey = DedicatedPackageItem.rotationKey
                var rotation: Any? = 0
                try {
                    rotation = rotationOptions.retrieve(rotationKey)
                } catch (e: IllegalArgumentException) {
                }
                val rotationDegrees = rotation as Int
                // The pipeline is read through the callback's CaptureState target and may be null
                // before setup finishes. The null case is handled below rather than throwing.
                val pipeline = (d.target as CaptureState).pipeline as PipelineHolder?
                val result: PendingResult
                // With a pipeline present, the snapshot future from the renderer is wrapped.
                // Without one, a Holder built from 1 and the exception is returned instead, so the
                // caller receives the failure through the same result type.
                if (pipeline != null) {
                    val renderer = pipeline.renderer as SurfaceRenderer
                    result = PendingInteraction.wrap(
                        AppUtils.getFuture(SnapshotRequest(renderer, jpegQuality, rotationDegrees))
                    )
                } else {
                    val e = Exception("Failed to take picture: pipeline is not ready.")
                    result = Holder(1, e)
                }
                return result
            }

            // The order matters: the session processor is prepared, then the output surface is
            // released, then start is called. The future that start returns becomes this step's
            // result.
            25 -> {
                val b = owner as SessionProcessor
                val c: ManagedSurface = argument as OutputSurface
                b.prepare()
                c.release()
                return b.start()
            }

            27 -> {
                val b = owner as FlashHelper
                val c = argument as PendingFuture
                // The three-second wait becomes 3000 ms and is scheduled on the flash helper's
                // scheduler. The DelayedTask wraps the pending future so that it resolves, or is
                // acted on, after that delay.
                val toMillis = TimeUnit.SECONDS.toMillis(3L)
                val scheduler = b.scheduler
                return AppUtils.getFuture(DelayedTask(1, toMillis, c, scheduler))
            }

            else -> {
                // The default branch receives the list of surfaces gathered for a capture session.
                // The argument list holds the matching surface objects in the same order.
                val b = owner as CaptureSessionHandle
                val c = argument as ArrayList<*>
                val list = input as List<*>
                Logger.debug("SyncCaptureSessionBase", "[$b] getSurface done with results: $list")
                val result: Holder
                // An empty list fails at once, because a session cannot open with no surfaces. A
                // list containing null fails with a RetryException instead.
                if (list.isEmpty()) {
                    val e = IllegalArgumentException("Unable to open capture session without surfaces")
                    result = Holder(1, e)
                } else if (list.contains(null)) {
                    // indexOf finds the first null only. For example, results [s0, null, null]
                    // report the surface at c[1]. That surface comes from the argument list,
                    // because the results list has no object at that slot.
                    val error = RetryException("Surface closed", c[list.indexOf(null)] as ManagedSurface?)
                    result = Holder(1, error)
                } else {
                    result = PendingInteraction.immediate(list)
                }
                return result
            }
        }
    }

    /**
     * The score is binary. A codec scores 0 unless its MIME type equals the format's own MIME type
     * or the alternative type from CodecUtil. A matching codec then needs both format support
     * (with the last flag false) and compatibility to score 1.
     */
    override fun getScore(item: Any?): Int {
        val b = owner as Context
        val c = argument as ComponentContainerLike
        val info = item as CodecInfo
        val mimeType = info.mimeType
        if (mimeType != c.mimeType && mimeType != CodecUtil.getAlternativeMimeType(c)) {
            return 0
        }
        if (info.isFormatSupported(b, c, false) && info.isCompatible(c)) {
            return 1
        }
        return 0
    }

    /**
     * The renderer input switches to YUV only when the request's settings are enabled and the
     * transform info reports a transform; otherwise it stays DEFAULT.
     */
    override fun onTransformationUpdate(info: TransformInfo) {
        val b = owner as SurfaceRenderer
        val c = argument as SurfaceOutputRequest
        var format = InputFormat.DEFAULT
        if (c.settings.isEnabled() && info.hasTransform) {
            format = InputFormat.YUV
        }
        val renderer = b.glRenderer
        // These checks require that the GL renderer's initialized flag is true and that the call
        // runs on the renderer's GL thread. The call must therefore come after GL init and on that
        // thread.
        Checks.requireFlag(renderer.initialized as AtomicBoolean?, true)
        Checks.requireThread(renderer.glThread as Thread?)
        // The renderer is reconfigured only when the format actually changes, so repeated updates
        // with the same transform state cost nothing.
        if (renderer.inputFormat as InputFormat? != format) {
            renderer.inputFormat = format
            renderer.reconfigure(renderer.config)
        }
    }

    /**
     * The completed task's result is ignored. The service's b method is called with the stored
     * intent once the task completes, whatever its outcome.
     */
    override fun onComplete(task: TaskResult) {
        val b = owner as EnhancedIntentService
        val c = argument as Intent
        b.b(c)
    }

    /**
     * This handles one batch of player events for playback metrics. It first copies the event
     * times, then updates sessions per flag, and then derives errors, formats, network type and
     * playback state, each reported only on change.
     */
    override fun onIterationFinished(listener: Any?, flags: EventFlags) {
        val b = owner as AnalyticsCollector
        val c = argument as PlayerHandle
        val metrics = listener as MetricsListener
        val eventTimes = b.eventTimes
        // Event times are copied for every flagged key before any session work. Later steps then
        // read a stable snapshot even if the collector's map changes.
        val array = SparseArray<EventStamp>(flags.flags.size())
        for (i in 0 until flags.flags.size()) {
            val set = flags.flags
            ListUtils.checkElementIndex(i, set.size())
            val keyAt = set.keyAt(i)
            val eventTime = eventTimes.get(keyAt) as EventStamp
            array.append(keyAt, eventTime)
        }
        // An empty batch returns before any timestamps, errors or state are examined.
        if (flags.flags.size() == 0) {
            return
        }
        var index = 0
        while (index < flags.flags.size()) {
            val set = flags.flags
            ListUtils.checkElementIndex(index, set.size())
            val keyAt = set.keyAt(index)
            val eventTime = array.get(keyAt)!!
            // Key 0 swaps in the new timeline. A session survives only if updateTimeline returns
            // true and it is not finished at this event. Removed sessions stop being current, and
            // only created ones get finishSession.
            if (keyAt == 0) {
                val manager = metrics.sessionManager
                synchronized(manager) {
                    manager.listener!!
                    val previous = manager.timeline
                    manager.timeline = eventTime.timeline
                    val iterator = manager.sessions.values.iterator()
                    while (iterator.hasNext()) {
                        val session = iterator.next() as PlaybackSession
                        if (session.updateTimeline(previous, manager.timeline) && !session.isFinishedAt(eventTime)) {
                            continue
                        }
                        iterator.remove()
                        if (session.id == manager.currentSessionId) {
                            manager.clearCurrent(session)
                        }
                        if (session.isCreated) {
                            manager.listener.finishSession(eventTime, session.id)
                        }
                    }
                    manager.refresh(eventTime)
                }
            } else if (keyAt == 11) {
                val manager = metrics.sessionManager
                val reason = metrics.positionReason
                synchronized(manager) {
                    manager.listener!!
                    val autoTransition = reason == 0
                    val iterator = manager.sessions.values.iterator()
                    while (iterator.hasNext()) {
                        val session = iterator.next() as PlaybackSession
                        if (session.isFinishedAt(eventTime)) {
                            iterator.remove()
                            val isCurrent = session.id == manager.currentSessionId
                            if (isCurrent) {
                                manager.clearCurrent(session)
                            }
                            if (session.isCreated) {
                                if (autoTransition && isCurrent) {
                                    val wasActive = session.isActive
                                }
                                manager.listener.finishSession(eventTime, session.id)
                            }
                        }
                    }
                    manager.refresh(eventTime)
                }
            } else {
                // Keys other than 0 and 11 are passed straight to the session manager's onEvent
                // with their own event time.
                metrics.sessionManager.onEvent(eventTime)
            }
            index++
        }
        // A single clock reading is used for every event built below. All reports from one batch
        // therefore share the same time since creation.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // When key 0 is flagged and a metrics builder exists, the builder's timeline is updated
        // from the snapshot taken for key 0.
        if (flags.flags.get(0)) {
            val eventTime = array.get(0)!!
            if (metrics.metricsBuilder != null) {
                metrics.updateTimeline(eventTime.timeline, eventTime.periodId)
            }
        }
        // On a tracks change (key 2), the loop looks for the first selected track format that
        // carries DRM init data. The labelled break leaves both loops as soon as one is found.
        if (flags.flags.get(2) && metrics.metricsBuilder != null) {
            val iterator = (c as PlayerEngine).getCurrentTracks().groups.listIterator(0)
            var drmData: media.DrmData? = null
            search@ while (iterator.hasNext()) {
                val group = iterator.next() as TrackGroupInfo
                for (j in 0 until group.length) {
                    if (group.selected[j]) {
                        drmData = group.trackGroup.formats[j].drmInitData
                        if (drmData != null) {
                            break@search
                        }
                    }
                }
            }
            if (drmData != null) {
                val builder = metrics.metricsBuilder as PlaybackMetrics.Builder
                // The DRM type starts at 1, and the first known UUID in entry order decides it.
                // For example, entries [PlayReady, Widevine] give 2, and entries with no known
                // UUID leave 1.
                var drmType = 1
                for (j in 0 until drmData.count) {
                    val uuid = drmData.entries[j].uuid
                    if (uuid == MediaConstants.WIDEVINE_UUID) {
                        drmType = 3
                        break
                    }
                    if (uuid == MediaConstants.PLAYREADY_UUID) {
                        drmType = 2
                        break
                    }
                    if (uuid == MediaConstants.CLEARKEY_UUID) {
                        drmType = 6
                        break
                    }
                }
                MetricsCompat.setDrmType(builder, drmType)
            }
        }
        // Key 1011 in the batch increments the underrun count once per batch, not once per
        // underrun.
        if (flags.flags.get(1011)) {
            metrics.underrunCount++
        }
        // A pending error is mapped to an error code and sub-code, reported once, and then
        // cleared.
        val error = metrics.pendingError
        if (error != null) {
            val errorCode = error.errorCode
            val context = metrics.context
            val isNetworkIo = metrics.pendingErrorKind == 4
            val info: ErrorInfo
            // Error code 1001 maps straight to (20, 0) before the cause is inspected.
            if (errorCode == 1001) {
                info = ErrorInfo(20, 0)
            } else {
                var isRendererError = false
                var formatSupport = 0
                if (error is RendererError) {
                    isRendererError = error.type == 1
                    formatSupport = error.formatSupport
                }
                // Every other path needs a non-null cause; a null cause throws
                // NullPointerException at this point.
                val cause = error.cause!!
                if (cause is IOException) {
                    // An HTTP status failure keeps its response code as the sub-code. For example,
                    // a 404 response gives (5, 404).
                    if (cause is HttpStatusException) {
                        info = ErrorInfo(5, cause.responseCode)
                    } else if (cause is InvalidContentTypeException || cause is MediaParseException) {
                        // The same content-type or parse failure maps to 10 when the pending error
                        // kind is 4, and to 11 otherwise.
                        info = ErrorInfo(if (isNetworkIo) 10 else 11, 0)
                    } else if (cause is HttpException || cause is UdpException) {
                        // A network type of 1 from the monitor gives (3, 0) before the inner cause
                        // is examined. Otherwise an unknown host gives 6, a timeout gives 7, an
                        // HttpException of type 1 gives 4, and anything else gives 8.
                        if (NetworkMonitor.getInstance(context).getNetworkType() == 1) {
                            info = ErrorInfo(3, 0)
                        } else {
                            val inner = cause.cause
                            info = if (inner is UnknownHostException) {
                                ErrorInfo(6, 0)
                            } else if (inner is SocketTimeoutException) {
                                ErrorInfo(7, 0)
                            } else if (cause is HttpException && cause.type == 1) {
                                ErrorInfo(4, 0)
                            } else {
                                ErrorInfo(8, 0)
                            }
                        }
                    } else if (errorCode == 1002) {
                        info = ErrorInfo(21, 0)
                    } else if (cause is DrmSessionException) {
                        // DRM session failures are classified by their inner cause, which must be
                        // non-null.
                        val inner = cause.cause!!
                        if (inner is MediaDrm.MediaDrmStateException) {
                            // The media DRM code comes from the diagnostic info, and its category
                            // picks the sub-type. For example, category 6003 gives 28, and an
                            // unlisted category gives 27. The code itself becomes the sub-code.
                            val code = MediaUtil.errorCodeFromInfo(inner.diagnosticInfo)
                            val subType = when (MediaUtil.errorCategory(code)) {
                                6002 -> 24
                                6003 -> 28
                                6004 -> 25
                                6005 -> 26
                                else -> 27
                            }
                            info = ErrorInfo(subType, code)
                        } else if (inner is MediaDrmResetException) {
                            info = ErrorInfo(27, 0)
                        } else if (inner is NotProvisionedException) {
                            info = ErrorInfo(24, 0)
                        } else if (inner is DeniedByServerException) {
                            info = ErrorInfo(29, 0)
                        } else if (inner is DrmUnsupportedException) {
                            info = ErrorInfo(23, 0)
                        } else if (inner is KeysExpiredException) {
                            info = ErrorInfo(28, 0)
                        } else {
                            info = ErrorInfo(30, 0)
                        }
                    } else if (cause is FileException && cause.cause is FileNotFoundException) {
                        // The errno is read two causes deep. EACCES gives (32, 0), and any other
                        // value, or a non-errno cause, gives (31, 0).
                        val errno = cause.cause!!.cause
                        info = if (errno is ErrnoException && errno.errno == OsConstants.EACCES) {
                            ErrorInfo(32, 0)
                        } else {
                            ErrorInfo(31, 0)
                        }
                    } else {
                        info = ErrorInfo(9, 0)
                    }
                } else if (isRendererError && (formatSupport == 0 || formatSupport == 1)) {
                    info = ErrorInfo(35, 0)
                } else if (isRendererError && formatSupport == 3) {
                    info = ErrorInfo(15, 0)
                } else if (isRendererError && formatSupport == 2) {
                    info = ErrorInfo(23, 0)
                } else if (cause is DecoderInitException) {
                    // Decoder init failures take their sub-code from the diagnostic info, parsed
                    // the same way as the DRM state code.
                    info = ErrorInfo(13, MediaUtil.errorCodeFromInfo(cause.diagnosticInfo))
                } else if (cause is DecoderException) {
                    info = ErrorInfo(14, cause.errorCode)
                } else if (cause is OutOfMemoryError) {
                    // Out-of-memory uses the same code as a decoder exception, but with a sub-code
                    // of 0.
                    info = ErrorInfo(14, 0)
                } else if (cause is AudioTrackInitException) {
                    info = ErrorInfo(17, 0)
                } else if (cause is AudioTrackWriteException) {
                    info = ErrorInfo(18, cause.errorCode)
                } else if (cause is MediaCodec.CryptoException) {
                    // Crypto exceptions share the DRM state category table. For example, a code in
                    // category 6004 gives (25, code).
                    val cryptoCode = cause.errorCode
                    val subType = when (MediaUtil.errorCategory(cryptoCode)) {
                        6002 -> 24
                        6003 -> 28
                        6004 -> 25
                        6005 -> 26
                        else -> 27
                    }
                    info = ErrorInfo(subType, cryptoCode)
                } else {
                    info = ErrorInfo(22, 0)
                }
            }
            // The error event time is measured from the listener's start time. The original error
            // is attached as the exception.
            val event = EventBuilders.newErrorEvent()
                .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs)
                .setErrorCode(info.errorCode).setSubErrorCode(info.subErrorCode).setException(error).build()
            // The event is sent through the metrics executor with EventTask mode 5. Clearing
            // pendingError afterwards makes sure each error is reported only once.
            metrics.executor.execute(EventTask(metrics, 5, event))
            metrics.reportPending = true
            metrics.pendingError = null
        }
        // On a tracks change, a format is dropped and a null format change is reported only for
        // the types now absent. If tracks contain none of video, audio or text, all stored formats
        // are kept.
        if (flags.flags.get(2)) {
            val tracks = (c as PlayerEngine).getCurrentTracks()
            val hasVideo = tracks.containsType(2)
            val hasAudio = tracks.containsType(1)
            val hasText = tracks.containsType(3)
            if (hasVideo || hasAudio || hasText) {
                if (!hasVideo && metrics.videoFormat != null) {
                    metrics.videoFormat = null
                    metrics.reportFormatChange(1, elapsedRealtime, null)
                }
                if (!hasAudio && metrics.audioFormat != null) {
                    metrics.audioFormat = null
                    metrics.reportFormatChange(0, elapsedRealtime, null)
                }
                if (!hasText && metrics.textFormat != null) {
                    metrics.textFormat = null
                    metrics.reportFormatChange(2, elapsedRealtime, null)
                }
            }
        }
        // A pending video format is committed only once its height is known (not -1). Until then
        // it stays pending and is retried on the next batch.
        if (metrics.isReady(metrics.pendingVideo)) {
            val format = metrics.pendingVideo.b as ComponentContainerLike
            if (format.height != -1) {
                if (metrics.videoFormat != format) {
                    metrics.videoFormat = format
                    metrics.reportFormatChange(1, elapsedRealtime, format)
                }
                metrics.pendingVideo = null
            }
        }
        // Pending audio and text formats are committed without a height check, and the pending
        // slot is cleared even when the format is unchanged.
        if (metrics.isReady(metrics.pendingAudio)) {
            val format = metrics.pendingAudio.b as ComponentContainerLike
            if (metrics.audioFormat != format) {
                metrics.audioFormat = format
                metrics.reportFormatChange(0, elapsedRealtime, format)
            }
            metrics.pendingAudio = null
        }
        if (metrics.isReady(metrics.pendingText)) {
            val format = metrics.pendingText.b as ComponentContainerLike
            if (metrics.textFormat != format) {
                metrics.textFormat = format
                metrics.reportFormatChange(2, elapsedRealtime, format)
            }
            metrics.pendingText = null
        }
        // The monitor's network type is mapped to the reported value. For example, 3 becomes 4 and
        // 7 becomes 3, while 6, 8 and unlisted values all become 1. An event is sent only when the
        // mapped value changes.
        val networkType = when (NetworkMonitor.getInstance(metrics.context).getNetworkType()) {
            0 -> 0
            1 -> 9
            2 -> 2
            3 -> 4
            4 -> 5
            5 -> 6
            7 -> 3
            9 -> 8
            10 -> 7
            else -> 1
        }
        if (networkType != metrics.networkType) {
            metrics.networkType = networkType
            val event = EventBuilders.newNetworkEvent().setNetworkType(networkType)
                .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs).build()
            metrics.executor.execute(EventTask(metrics, 4, event))
        }
        val player = c as PlayerEngine
        // Seeking is cleared whenever the player state is not 2.
        if (player.getPlaybackState() != 2) {
            metrics.seeking = false
        }
        // The thread is verified before playbackInfo is read. The failed flag is cleared when
        // there is no error, and set only when an error exists and key 10 is in this batch.
        player.verifyThread()
        if (player.playbackInfo.playbackError == null) {
            metrics.failed = false
        } else if (flags.flags.get(10)) {
            metrics.failed = true
        }
        // The precedence is: seeking gives 5, then failed gives 13, then player state 4 gives 11.
        // States 2 and 3 depend on the previous state, play-when-ready and the suppression reason.
        // For example, state 3 with play-when-ready and no suppression gives 3.
        val playbackState = player.getPlaybackState()
        val state: Int
        if (metrics.seeking) {
            state = 5
        } else if (metrics.failed) {
            state = 13
        } else if (playbackState == 4) {
            state = 11
        } else if (playbackState == 2) {
            val current = metrics.playbackState
            // A player state of 2 keeps reporting 2 while the previous reported state was 0, 2 or
            // 12, so the start of playback is not reported as a stall.
            state = if (current == 0 || current == 2 || current == 12) {
                2
            } else if (!player.getPlayWhenReady()) {
                7
            } else if (player.getSuppressionReason() == 0) {
                6
            } else {
                10
            }
        } else if (playbackState == 3) {
            state = if (!player.getPlayWhenReady()) {
                4
            } else if (player.getSuppressionReason() != 0) {
                9
            } else {
                3
            }
        } else if (playbackState != 1 || metrics.playbackState == 0) {
            state = metrics.playbackState
        } else {
            state = 12
        }
        // A state event is sent through the executor with mode 7 only when the derived state
        // differs from the stored one.
        if (metrics.playbackState != state) {
            metrics.playbackState = state
            metrics.reportPending = true
            val event = EventBuilders.newStateEvent().setState(metrics.playbackState)
                .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs).build()
            metrics.executor.execute(EventTask(metrics, 7, event))
        }
        // Key 1028 clears the current session and removes every session, finishing the created
        // ones. The listener is checked for null here instead of being asserted as above.
        if (flags.flags.get(1028)) {
            val manager = metrics.sessionManager
            val eventTime = array.get(1028)!!
            synchronized(manager) {
                val current = manager.currentSessionId
                if (current != null) {
                    val session = manager.sessions[current] as PlaybackSession
                    manager.clearCurrent(session)
                }
                val iterator = manager.sessions.values.iterator()
                while (iterator.hasNext()) {
                    val session = iterator.next() as PlaybackSession
                    iterator.remove()
                    if (session.isCreated) {
                        val sessionListener = manager.listener
                        sessionListener?.finishSession(eventTime, session.id)
                    }
                }
            }
        }
    }

    /**
     * Only experiments with publish type 5 can be evicted, and null input returns false. The
     * manager config must be present, or the assertion throws.
     */
    fun evictExperiment(item: Any?): Boolean {
        val b = owner as ExperimentCache
        val c = argument as HashSet<Any?>
        val experiment = item as ExperimentV5?
        var removed = false
        if (experiment != null && experiment.getExpPublishType() == 5) {
            ExperimentManager.getInstance().getConfig()!!
            // An experiment is removed unless both A1_2.m() and isColdWork() return true.
            if (!A1_2.m() || !experiment.isColdWork()) {
                removed = true
            }
            // For AbComponent experiments, the key is also added to the argument set, so the
            // caller learns which component keys were evicted.
            if (removed && experiment.getType() == ExperimentType.AbComponent) {
                c.add(experiment.getKey())
            }
            if (removed) {
                b.entries.remove(experiment.getKey())
            }
        }
        return removed
    }

    /**
     * Mode 20 builds a library version component from the container's Context. Every other mode
     * runs the component definition's factory.
     */
    override fun create(container: ComponentLookup): Any? {
        when (mode) {
            20 -> {
                val b = owner as String
                val c = argument as ValueSource
                val context = container.get(Context::class.java) as Context
                val value: String
                // The value source type picks the value. Type 15 gives the target SDK and 16 gives
                // the min SDK, as decimal strings. Type 17 gives a form-factor tag, where the
                // first matching system feature wins, and any other type gives the installer
                // package. Each falls back to an empty string when unavailable.
                when (c.type) {
                    15 -> {
                        val applicationInfo = context.applicationInfo
                        value = if (applicationInfo != null) {
                            applicationInfo.targetSdkVersion.toString()
                        } else {
                            ""
                        }
                    }

                    16 -> {
                        val applicationInfo = context.applicationInfo
                        value = if (applicationInfo != null) {
                            applicationInfo.minSdkVersion.toString()
                        } else {
                            ""
                        }
                    }

                    17 -> {
                        value = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                            "embedded"
                        } else {
                            ""
                        }
                    }

                    else -> {
                        // The installer name is passed through FirebaseCommonRegistrar.a; a null
                        // installer yields an empty value.
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        value = if (installerPackageName != null) {
                            FirebaseCommonRegistrar.a(installerPackageName)
                        } else {
                            ""
                        }
                    }
                }
                return LibraryVersion(b, value)
            }

            else -> {
                val b = owner as String
                val c = argument as ComponentDef
                try {
                    // The trace section is named after the owner string. The finally block ends it
                    // even when the factory throws, so begin and end stay paired.
                    Trace.beginSection(b)
                    return c.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * A format is recorded only when the event has a period ID. It is stored as pending, together
     * with the session ID from the manager, and committed later by the batch handler.
     */
    override fun invoke(listener: Any?) {
        val b = owner as EventStamp
        val c = argument as RetryCounter
        val metrics = listener as MetricsListener
        val periodId = b.periodId
        if (periodId != null) {
            val format = c.format as ComponentContainerLike
            val manager = metrics.sessionManager
            val timeline = b.timeline
            val sessionId = manager.getSessionId(timeline, periodId)
            val pending = v_2(format, 4, sessionId)
            // Track types 0 and 2 both fill the video slot, 1 fills audio and 3 fills text. Any
            // other track type is ignored.
            when (c.trackType) {
                0, 2 -> metrics.pendingVideo = pending
                1 -> metrics.pendingAudio = pending
                3 -> metrics.pendingText = pending
            }
        }
    }

    /**
     * The deduplicator's pending entry for this key is removed under the deduplicator's own lock.
     * The same task is returned, so later continuations still see the original result.
     */
    override fun then(task: TaskResult): Any? {
        val b = owner as RequestDeduplicator
        val c = argument as String
        synchronized(b) {
            (b.pending as KeyedMap).remove(c)
            return task
        }
    }

    /**
     * Each mode starts its work with the completer and returns a string tag naming the operation.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (mode) {
            1 -> {
                val b = owner as CameraRuntime
                val c = argument as Context
                val executor = b.executor
                // The timestamp is taken before the init task is posted, so the task is given the
                // moment the request was made.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.execute(InitTask(b, c, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }

            3 -> {
                val b = owner as SurfaceOutputRequest
                (argument as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + b.hashCode() + ")"
            }

            5 -> {
                val b = owner as SurfaceRenderer
                val c = argument as RendererConfig
                val map = Collections.EMPTY_MAP
                b.executeSafely(DispatchTask(b, c, completer), CallbackStub(0))
                return "Init GlRenderer"
            }

            7 -> {
                val b = owner as DualSurfaceRenderer
                val c = argument as RendererConfig
                val map = Collections.EMPTY_MAP
                b.executeSafely(DispatchTask(b, c, completer), CallbackStub(0))
                return "Init GlRenderer"
            }

            9 -> {
                val b = owner as CameraProvider
                val c = argument as CameraRuntime
                // The init chain is built under the provider's lock. It starts from an empty
                // holder, is transformed through MultiFunction mode 10, and completes the
                // completer through DispatchCallback mode 22. The chain and its listener both run
                // on direct executors.
                synchronized(b.lock) {
                    val chain = FutureChain.from(Holder.empty)
                    val callback = InitCallback(29, c)
                    val transform = MultiFunction(10, callback)
                    val executor = ExecutorUtils.directExecutor()
                    val next = PendingInteraction.transformAsync(chain, transform, executor)
                    val onDone = DispatchCallback(completer, 22, c)
                    val listenerExecutor = ExecutorUtils.directExecutor()
                    next.addListener(ChainCallback(next, 0, onDone), listenerExecutor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }

            10 -> {
                val b = owner as ValueHolder
                val c = argument
                // Any earlier pending entry has its completer cancelled before the new one
                // replaces it, so only the latest request can complete.
                val previous = b.pending as CompleterEntry?
                if (previous != null) {
                    (previous.completer as FutureCompleter).cancel()
                }
                b.pending = CompleterEntry(completer, c)
                return Strings.prefixed(c, "PendingValue ")
            }

            11 -> {
                val b = owner as CameraCapture
                val c = argument as ArrayList<Any?>
                // The waiter is added to the argument list before it is registered as a listener,
                // so the list already holds it when the first result arrives.
                val waiter = ResultWaiter(completer, b)
                c.add(waiter)
                b.addResultListener(ExecutorUtils.directExecutor(), waiter)
                return "waitForCaptureResult"
            }

            12 -> {
                val b = owner as TextureViewImplementation
                val c = argument as Surface
                Logger.debug("TextureViewImpl", "Surface set on Preview.")
                // The surface is given to the preview's surface request. The result goes through a
                // consumer that completes this completer.
                b.surfaceRequest.provideSurface(c, ExecutorUtils.directExecutor(), ResultConsumer(4, completer))
                return "provideSurface[request=" + b.surfaceRequest + " surface=" + c + "]"
            }

            26 -> {
                val b = owner as FlashHelper
                val c = argument as AtomicReference<*>
                // The screen flash start runs on the main executor.
                ExecutorUtils.mainExecutor().execute(DispatchTask(b, c, completer, 26))
                return "OnScreenFlashStart"
            }

            else -> {
                val b = owner as FocusController
                val c = argument as MeteringAction
                // Focus and metering start on the focus controller's own executor.
                b.executor.execute(DispatchTask(b, completer, c, 27))
                return "startFocusAndMetering"
            }
        }
    }
}
