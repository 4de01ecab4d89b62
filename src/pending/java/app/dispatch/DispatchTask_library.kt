// Copies of libraries' internals that R8 merged into DispatchTask; the libraries' own classes do this work, and no
// project file constructs these kinds (CameraTask, which passes 26 and 27, is CameraX's own copy). Out of the build
// (listed in repeats.txt). 0, 2, 10: OpenTelemetry's batch span/log processors; 1: lifecycle's LiveData observer swap;
// 3: emoji2's font loader; 4-8, 11-18, 20, 25-27: CameraX (GL surface processors, recorder, encoders, surface view
// preview, capture sessions, flash and focus metering); 21, 22, 23: media3 (period queue, analytics forwarder, audio
// track release); 24: Firebase's EnhancedIntentService; else (28): Google datatransport's event scheduler.
package app.dispatch

import adapter.ResultCompleter
import analytics.PlaybackAnalytics
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.MeteringRectangle
import android.media.AudioTrack
import android.os.Handler
import android.util.ArrayMap
import android.util.Pair
import android.util.Rational
import android.view.SurfaceView
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.lifecycle.H_2
import audio.AudioSinkImpl
import batch.LogBatchWorker
import callbackimpl.FutureCallbackImpl
import callbacks.FutureAdapter
import camera.DynamicRangeSpec
import camera.MeteringAction
import camera.OperationCancelledException
import camera.SurfaceRequestHandle
import camera2.ControlImpl
import camera2.CropRegionSource
import camera2.FlashCaptureTask
import camera2.FocusMetering
import camera2.FocusTimeoutTask
import camera2.SessionUpdateListener
import camera2.SyncCallback
import cameraimpl.CaptureResultCallback
import cameraimpl.CaptureSessionBuilder
import cameraimpl.CaptureSessionBuilderBase
import cameraimpl.CompositeTask
import cameraimpl.ObserverAdapter
import cameraimpl.SourceTimebase
import app.cytalio.StateObserver
import cct.CctBackend
import checks.Conditions
import collect.ImmutableSeq
import collect.SeqBuilder
import com.google.firebase.messaging.EnhancedIntentService
import compat.ObservableLiveData
import compat.SyncGroupCompat
import concurrent.ListenableResult
import diagnostics.CameraLog
import dual.DualGlSurfaceProcessor
import effects.GlSurfaceProcessor
import effects.ProcessingEdge
import emoji.BackgroundFontLoader
import emoji.FontMetadataLoader
import emoji.LoaderCallback
import emoji.MetadataLoader
import encoder.BufferInput
import encoder.CallbackTask
import encoder.CodecCallback
import encoder.EncoderCore
import encoder.EncoderListener
import encoder.EncoderState
import encoder.StartTask
import encoder.SurfaceEncoderInput
import com.google.firebase.encoders.EncodingException
import events.EventRecord
import events.TransportContextInfo
import export.SimpleExportProcessor
import flash.FlashListener
import futures.FutureUtils
import futures.ImmediateFailure
import futures.ListenerTask
import graphics.TransactionFactory
import app.voice3.ActionTask
import logexport.LogExporter
import playback.PeriodQueue
import playback.PlayerImpl
import playback.SourceEventForwarder
import player.PeriodInfo
import preview.SurfaceViewPreview
import processing.ProcessorNode
import quirks.DeviceQuirksHolder
import render.SurfaceSyncHelper
import runnables.HandlerTask
import runnables.ReleaseCallback
import schedule.ScheduleCallback
import source.LoadData
import source.PeriodId
import store.SqliteStore
import support.Helpers
import support.LoadCallback
import support.Timing
import tasks.TaskResultSource
import telemetry.ExportResult
import tracking.QueueTracker
import transport.EventScheduler
import video.ConfigureResolver
import video.EncoderSession
import video.FrameCallback
import video.MediaSpecInfo
import video.RecorderTask
import video.SessionResolver
import video.SessionState
import video.SurfaceHandler
import video.VideoRecorder
import viewcompat.SurfaceControlCompat
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

internal class DispatchTaskLibraryCopies(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
    /**
     * Binds kind 5. The shader override map is built empty and never stored, so the renderer is
     * always initialised with only the dynamic range.
     */
    constructor(processor: GlSurfaceProcessor, dynamicRange: DynamicRangeSpec, completer: ResultCompleter) :
        this(processor, dynamicRange, completer, 5) {
        val shaderOverrides: Map<*, *> = Collections.EMPTY_MAP
    }

    /**
     * Binds kind 7, the dual-processor twin of kind 5; the empty override map is again discarded.
     */
    constructor(processor: DualGlSurfaceProcessor, dynamicRange: DynamicRangeSpec, completer: ResultCompleter) :
        this(processor, dynamicRange, completer, 7) {
        val shaderOverrides: Map<*, *> = Collections.EMPTY_MAP
    }

    /**
     * Binds kind 15. The error code is not kept; only the listener, message and cause reach run().
     */
    constructor(listener: EncoderListener, error: Int, message: String?, cause: Throwable?) :
        this(listener, message, cause, 15)

    /**
     * Binds kind 28, which falls to the else branch. The schedule callback is not kept, so nothing
     * is told when scheduling finishes or fails.
     */
    constructor(
        scheduler: EventScheduler,
        context: TransportContextInfo,
        callback: ScheduleCallback?,
        event: EventRecord?,
    ) : this(scheduler, context, event, 28)
    /**
     * Any kind not matched below, including 28, runs the event-scheduling branch at the end.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val worker = first as BatchWorker
                val flushResult = second as ExportResult
                val result = third as ExportResult
                // Cleared before shutdown so the worker loop stops taking new batches while the
                // exporter closes.
                worker.continueWork = false
                val shutdownResult = worker.exporter.shutdown()
                // The completion gets both the earlier flush result and the shutdown result, so
                // the final result is settled only after both are known.
                shutdownResult.onComplete(ShutdownCompletion(flushResult, shutdownResult, result, 0))
            }
            1 -> {
                val observable = first as ObservableLiveData
                val oldAdapter = second as ObserverAdapter?
                val newAdapter = third as ObserverAdapter
                val liveData = observable.liveData as H_2<*>
                // The old adapter is null on first attach; otherwise it is removed before the new
                // one is added, so the live data never keeps two observers for one source.
                if (oldAdapter != null) {
                    liveData.i(oldAdapter)
                }
                liveData.f(newAdapter)
            }
            2 -> {
                val task = first as ListenerTask
                val exportResult = second as ExportResult
                val flushResult = third as ExportResult
                // A failed export is only logged at FINE; the flush result below is still marked
                // succeeded.
                if (!exportResult.isSuccessful()) {
                    SimpleExportProcessor.logger.log(Level.FINE, "Exporter failed")
                }
                flushResult.markSucceeded()
                (task.subject as AtomicBoolean).set(true)
            }
            3 -> {
                val loader = first as BackgroundFontLoader
                val callback = second as LoadCallback
                val executor = third as ThreadPoolExecutor
                try {
                    // A null config means no font provider, and the throw sends that case to the
                    // catch, which reports failure and stops the executor.
                    val config = Helpers.createFontConfig(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.metadataLoader as FontMetadataLoader
                    // The executor is set under the loader's lock so a load already running on
                    // another thread sees it consistently.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    (config.metadataLoader as MetadataLoader).load(LoaderCallback(callback, executor))
                } catch (t: Throwable) {
                    // Every failure, including the missing provider, reaches the callback once,
                    // and the executor is shut down so its threads do not linger.
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            4 -> {
                val processor = first as GlSurfaceProcessor
                val onReleased = second as Runnable
                val task = third as Runnable
                // After release the task is replaced by the release hook, so work queued late
                // never touches a torn-down GL context.
                if (processor.released) {
                    onReleased.run()
                } else {
                    task.run()
                }
            }
            5 -> {
                val processor = first as GlSurfaceProcessor
                val dynamicRange = second as DynamicRangeSpec
                val shaderOverrides: Map<*, *> = Collections.EMPTY_MAP
                val completer = third as ResultCompleter
                // Only RuntimeException is passed to the completer; other throwables leave it
                // unset and propagate from run().
                try {
                    processor.glRenderer.init(dynamicRange)
                    completer.set(null)
                } catch (ex: RuntimeException) {
                    completer.setException(ex)
                }
            }
            6 -> (first as ProcessorNode).sendSurfaceOutput(second as ProcessingEdge, third as Map.Entry<*, *>)
            7 -> {
                val processor = first as DualGlSurfaceProcessor
                val dynamicRange = second as DynamicRangeSpec
                val shaderOverrides: Map<*, *> = Collections.EMPTY_MAP
                val completer = third as ResultCompleter
                try {
                    processor.glRenderer.init(dynamicRange)
                    completer.set(null)
                } catch (ex: RuntimeException) {
                    completer.setException(ex)
                }
            }
            8 -> {
                val processor = first as DualGlSurfaceProcessor
                val onReleased = second as Runnable
                val task = third as Runnable
                // Same release check as kind 4, for the dual processor.
                if (processor.released) {
                    onReleased.run()
                } else {
                    task.run()
                }
            }
            10 -> {
                val worker = first as LogBatchWorker
                val flushResult = second as ExportResult
                val result = third as ExportResult
                worker.continueWork = false
                // Same shutdown order as kind 0, but the exporter comes from the worker's
                // settings; the trailing 1 selects the log variant of the completion.
                val shutdownResult = (worker.settings.exporter as LogExporter).shutdown()
                shutdownResult.onComplete(ShutdownCompletion(flushResult, shutdownResult, result, 1))
            }
            11 -> {
                val recorder = first as VideoRecorder
                val request = second as SurfaceRequestHandle
                val timebase = third as SourceTimebase
                val latest = recorder.latestSurfaceRequest
                // An earlier request that was never serviced is told no surface will come before
                // it is replaced, so its waiter is not left hanging.
                if (latest != null && !latest.isServiced()) {
                    recorder.latestSurfaceRequest.willNotProvideSurface()
                }
                recorder.latestSurfaceRequest = request
                recorder.sourceTimebase = timebase
                // Fields are updated first so configureInternal and anything it triggers read the
                // new request and timebase.
                recorder.configureInternal(request, timebase, true)
            }
            12 -> {
                val handler = first as SurfaceHandler
                val request = second as SurfaceRequestHandle
                val timebase = third as SourceTimebase
                val recorder = handler.recorder
                // A request that is already serviced skips configuring and falls through to the
                // warning below.
                if (!request.isServiced()) {
                    val currentSession = recorder.encoderSession
                    val sequentialExecutor = recorder.sequentialExecutor
                    // Only a session in state 1 or 3 that holds this very request counts as already configured.
                    val alreadyConfigured = when (currentSession.state.ordinal) {
                        0, 2, 4 -> false
                        // States 1 and 3 keep the current session only if it holds this exact
                        // request; any other request in those states starts a fresh session.
                        1, 3 -> currentSession.surfaceRequest === request
                        else -> throw IllegalStateException("State " + currentSession.state + " is not handled")
                    }
                    if (!alreadyConfigured) {
                        val session = EncoderSession(recorder.encoderFactory, sequentialExecutor, recorder.executor)
                        val mediaSpec = VideoRecorder.getObservableData(recorder.mediaSpec) as MediaSpecInfo
                        val profiles = recorder.encoderProfiles
                        val configureFuture: ListenableResult
                        // A brand-new session should be in state 0; any other state yields an
                        // immediate failure instead of a second configure.
                        if (session.state.ordinal != 0) {
                            val error = IllegalStateException("configure() shouldn't be called in " + session.state)
                            configureFuture = ImmediateFailure(1, error)
                        } else {
                            session.state = SessionState.INITIALIZING
                            session.surfaceRequest = request
                            CameraLog.debug("VideoEncoderSession", "Create VideoEncoderSession: $session")
                            // The release futures are created before configuring begins, so they
                            // exist even if configuration fails.
                            session.releasedFuture = FutureAdapter.getFuture(SessionResolver(session, 0))
                            session.readyToReleaseFuture = FutureAdapter.getFuture(SessionResolver(session, 1))
                            val encoderFuture = FutureAdapter.getFuture(
                                ConfigureResolver(session, request, timebase, profiles, mediaSpec),
                            )
                            val callback = ActionTask(15, session)
                            val sessionExecutor = session.sequentialExecutor
                            encoderFuture.addListener(ListenerTask(encoderFuture, 0, callback), sessionExecutor)
                            // Cancelling the returned future does not cancel the encoder future,
                            // so the session's own listener still runs.
                            configureFuture = FutureUtils.nonCancellationPropagating(encoderFuture)
                        }
                        // The new session is stored before configuration finishes; callers see it
                        // in its INITIALIZING state.
                        recorder.encoderSession = session
                        val resultCallback = FutureCallbackImpl(handler, session, false, 22)
                        configureFuture.addListener(ListenerTask(configureFuture, 0, resultCallback), sequentialExecutor)
                        // Returning here skips the warning, which is only for requests left
                        // unhandled.
                        return
                    }
                }
                CameraLog.warn(
                    "Recorder",
                    "Ignore the SurfaceRequest " + request + " isServiced: " + request.isServiced() +
                        " VideoEncoderSession: " + recorder.encoderSession +
                        " has been configured with a persistent in-progress recording.",
                )
            }
            13 -> {
                val cancelled = first as AtomicBoolean
                val builder: CaptureSessionBuilderBase = second as CaptureSessionBuilder
                val callback = third as FrameCallback
                // Cancellation is allowed only on the main thread; elsewhere the check fails
                // before anything changes.
                Helpers.checkState("Surface update cancellation should only occur on main thread.", Helpers.isMainThread())
                // The flag is set before the callback is removed, so a frame already in flight can
                // see the cancellation.
                cancelled.set(true)
                (builder.captureBuilder.callbacks as ArrayList<Any?>).remove(callback)
                builder.repeatingCallbacks.remove(callback)
            }
            14 -> {
                val encoder = first as EncoderCore
                val buffers = second as ArrayList<*>
                val onStopped = third as Runnable
                // In ERROR the codec is neither flushed nor stopped, but onStopped still runs and
                // the state still advances.
                if (encoder.state != EncoderState.ERROR) {
                    if (!buffers.isEmpty()) {
                        CameraLog.debug(encoder.tag, "encoded data and input buffers are returned")
                    }

                    // The codec is flushed instead of stopped only for surface input, without
                    // skipFlush, and when the device has no quirk where stopping after surface
                    // removal crashes the media server.
                    if (encoder.input is SurfaceEncoderInput
                        && !encoder.skipFlush
                        && DeviceQuirksHolder.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null)
                    {
                        encoder.mediaCodec.flush()
                        // A flushed codec is kept as is; the flag makes the reset below be
                        // skipped.
                        encoder.codecFlushed = true
                    } else {
                        encoder.mediaCodec.stop()
                    }
                }
                // onStopped runs before release or restart so listeners see the stop ahead of any
                // new start.
                onStopped.run()
                val state = encoder.state
                // A release asked for while stopping wins over any pending start.
                if (state == EncoderState.PENDING_RELEASE) {
                    encoder.releaseInternal()
                } else {
                    if (!encoder.codecFlushed) {
                        encoder.resetCodec()
                    }
                    encoder.setState(EncoderState.CONFIGURED)
                    // A start asked for while stopping is replayed now with the current time; the
                    // paused variant pauses right after starting.
                    if (state == EncoderState.PENDING_START || state == EncoderState.PENDING_START_PAUSED) {
                        val startTimeUs = Timing.nowUs()
                        encoder.encoderExecutor.execute(StartTask(encoder, startTimeUs, 1))
                        if (state == EncoderState.PENDING_START_PAUSED) {
                            encoder.pauseInternal()
                        }
                    }
                }
            }
            15 -> {
                val listener = first as EncoderListener
                val message = second as String?
                val cause = third as Throwable?
                listener.onEncodeError(EncodingException(message, cause))
            }
            16 -> {
                val input = first as BufferInput
                val observer = second as StateObserver
                val executor = third as Executor
                val observers = input.stateObservers
                // The observer is registered before it is sent the current state, so a change
                // right after is not missed.
                observers.put(observer, executor)
                val state = input.bufferState
                // Each new observer gets the current buffer state at once on its own executor.
                executor.execute(RecorderTask(observer, 11, state))
            }
            17 -> {
                val codecCallback = first as CodecCallback
                val executor = second as Executor
                val listener = third as EncoderListener?
                val encoder = codecCallback.encoder
                // In ERROR nothing is posted, so the listener gets no further callback after an
                // error.
                if (encoder.state != EncoderState.ERROR) {
                    try {
                        // A null listener throws NullPointerException here, which the catch below,
                        // meant only for a rejected executor, does not handle.
                        Objects.requireNonNull(listener)
                        executor.execute(CallbackTask(listener, 2))
                    } catch (ex: RejectedExecutionException) {
                        CameraLog.error(encoder.tag, "Unable to post to the supplied executor.", ex)
                    }
                }
            }
            18 -> {
                val preview = first as SurfaceViewPreview
                val request = second as SurfaceRequestHandle
                val listener = third as CompositeTask?
                val callback = preview.requestCallback
                // Any earlier request is cancelled first so only one request is ever waiting for a
                // surface.
                callback.cancelPreviousRequest()
                // When recreation is flagged, this request is declined and released, and the flag
                // is cleared so the next request goes through.
                if (callback.needsRecreate) {
                    callback.needsRecreate = false
                    request.willNotProvideSurface()
                    request.releaseCompleter.set(null)
                } else {
                    callback.surfaceRequest = request
                    callback.notInUseListener = listener
                    val resolution = request.resolution
                    callback.targetSize = resolution
                    callback.surfaceProvided = false
                    // When no usable surface exists yet, the holder is resized to the requested
                    // resolution and completion waits for the new surface.
                    if (!callback.tryToComplete()) {
                        CameraLog.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                        callback.owner.surfaceView.holder.setFixedSize(resolution.width, resolution.height)
                    }
                }
            }
            20 -> {
                val syncHelper = first as SurfaceSyncHelper
                val surfaceView = second as SurfaceView
                val invalidate = third as HandlerTask
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                // Without a root surface control, as when the view is not attached, nothing is
                // synced and the invalidate does not run.
                if (rootSurfaceControl != null) {
                    val group = SyncGroupCompat.newSurfaceSyncGroup()
                    syncHelper.syncGroup = group
                    // The root must join the sync group before the invalidate, so the redraw it
                    // triggers lands in that group.
                    Conditions.checkState(group.add(rootSurfaceControl, SyncCallback(0)))
                    invalidate.run()
                    SurfaceControlCompat.applyTransactionOnDraw(rootSurfaceControl, TransactionFactory.create())
                }
            }
            21 -> {
                val periodQueue = first as PeriodQueue
                val builder = second as SeqBuilder
                val readingPeriod = third as PeriodId?
                val analytics = periodQueue.analyticsCollector
                val queue = builder.build()
                val tracker = analytics.queueTracker
                val player = analytics.player
                Objects.requireNonNull(player)
                tracker.queue = ImmutableSeq.copyOf(queue)
                // On an empty queue the playing and reading periods keep their previous values;
                // otherwise the reading period must be non-null.
                if (!queue.isEmpty()) {
                    tracker.playingPeriod = queue[0] as PeriodId
                    tracker.readingPeriod = readingPeriod!!
                }
                // The current player period is only filled when unset, so a known period is not
                // overwritten by this queue update.
                if (tracker.currentPlayerPeriod == null) {
                    tracker.currentPlayerPeriod = QueueTracker.findCurrentPeriod(
                        player,
                        tracker.queue as ImmutableSeq,
                        tracker.playingPeriod as PeriodId?,
                        tracker.period as PeriodInfo,
                    )
                }
                tracker.updateTimelines((player as PlayerImpl).currentTimeline())
            }
            22 -> {
                val forwarder = first as SourceEventForwarder
                val pair = second as Pair<*, *>
                val loadData = third as LoadData?
                (forwarder.sourceList.eventCollector as PlaybackAnalytics)
                    .onMediaLoadEvent(pair.first as Int?, pair.second as PeriodId?, loadData)
            }
            23 -> {
                val audioTrack = first as AudioTrack
                val handler = second as Handler
                val listener = third as ReleaseCallback?
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // Posting to a handler whose thread has died would go nowhere, so the notice
                    // is skipped then.
                    if (handler.looper.thread.isAlive) {
                        handler.post(HandlerTask(16, listener))
                    }
                    synchronized(AudioSinkImpl.releaseExecutorLock) {
                        // The last pending release shuts the shared executor and nulls it, so the
                        // next release must create a new one.
                        if (--AudioSinkImpl.pendingReleaseCount == 0) {
                            AudioSinkImpl.releaseExecutor.shutdown()
                            AudioSinkImpl.releaseExecutor = null
                        }
                    }
                }
            }
            24 -> {
                val service = first as EnhancedIntentService
                val intent = second as Intent
                val completion = third as TaskResultSource
                EnhancedIntentService.f
                try {
                    service.d(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            25 -> {
                val control = first as ControlImpl
                val executor = second as Executor
                val callback = third as CaptureResultCallback
                val callbackSet = control.captureCallbacks
                (callbackSet.callbacks as HashSet<Any?>).add(callback)
                (callbackSet.executors as ArrayMap<Any?, Any?>).put(callback, executor)
            }
            26 -> {
                val task = first as FlashCaptureTask
                val listenerRef = second as AtomicReference<*>
                val completer = third as ResultCompleter
                CameraLog.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
                val screenFlash = task.screenFlash
                val currentTimeMillis = System.currentTimeMillis()
                // The screen flash gets an absolute deadline three seconds from now; for example
                // at 1 000 000 ms it becomes 1 003 000 ms.
                screenFlash.applyFlash(TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis, listenerRef.get() as FlashListener?)
                completer.set(null)
            }
            27 -> {
                val focus = first as FocusMetering
                val completer = second as ResultCompleter
                val action = third as MeteringAction
                // An inactive camera fails the request at once, before any listeners or timers are
                // changed.
                if (!focus.active) {
                    completer.setException(OperationCancelledException("Camera is not active."))
                    return
                }

                val rect = (focus.control.zoomControl.impl as CropRegionSource).cropRegion()

                val viewPortRatio: Rational
                // Without a preview aspect ratio, the crop region's own ratio is used, for example
                // 4000×3000 gives 4/3.
                if (focus.previewAspectRatio != null) {
                    viewPortRatio = focus.previewAspectRatio
                } else {
                    val rect2 = (focus.control.zoomControl.impl as CropRegionSource).cropRegion()
                    viewPortRatio = Rational(rect2.width(), rect2.height())
                }

                val afPoints = action.afPoints as List<*>
                val afMax = focus.control.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) as Int?
                val afRegions = focus.toMeteringRectangles(afPoints, afMax ?: 0, viewPortRatio, rect, 1)

                val aePoints = action.aePoints as List<*>
                val aeMax = focus.control.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) as Int?
                val aeRegions = focus.toMeteringRectangles(aePoints, aeMax ?: 0, viewPortRatio, rect, 2)

                val awbPoints = action.awbPoints as List<*>
                val awbMax = focus.control.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) as Int?
                val awbRegions = focus.toMeteringRectangles(awbPoints, awbMax ?: 0, viewPortRatio, rect, 4)

                // The request fails only when no point maps to any of the three kinds; one
                // supported kind is enough.
                if (afRegions.isEmpty() && aeRegions.isEmpty() && awbRegions.isEmpty()) {
                    completer.setException(IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."))
                    return
                }

                val control = focus.control
                val previousListener = focus.sessionListener
                (control.resultListenerSet.listeners as HashSet<Any?>).remove(previousListener)

                val running = focus.runningCompleter
                if (running != null) {
                    // A newer request cancels the running one so each completer is settled exactly
                    // once.
                    running.setException(OperationCancelledException("Cancelled by another startFocusAndMetering()"))
                    focus.runningCompleter = null
                }

                (focus.control.resultListenerSet.listeners as HashSet<Any?>).remove(null)

                val autoCancel = focus.autoCancelFuture
                if (autoCancel != null) {
                    autoCancel.cancel(true)
                    focus.autoCancelFuture = null
                }

                // The new completer is stored before the session update so results that follow
                // settle this request.
                focus.runningCompleter = completer

                val afA = (afRegions as List<MeteringRectangle>).toTypedArray()
                val aeA = (aeRegions as List<MeteringRectangle>).toTypedArray()
                val awbArray = (awbRegions as List<MeteringRectangle>).toTypedArray()
                val scheduler = focus.scheduler
                val control2 = focus.control
                val sessionListener = focus.sessionListener
                (control2.resultListenerSet.listeners as HashSet<Any?>).remove(sessionListener)

                val autoCancel2 = focus.autoCancelFuture
                if (autoCancel2 != null) {
                    autoCancel2.cancel(true)
                    focus.autoCancelFuture = null
                }

                val timeout = focus.timeoutFuture
                if (timeout != null) {
                    timeout.cancel(true)
                    focus.timeoutFuture = null
                }

                focus.afRects = afA
                focus.aeRects = aeA
                focus.awbRects = awbArray

                val sessionUpdateId: Long
                if (afA.isNotEmpty()) {
                    focus.afAutoMode = true
                    focus.autoFocusDone = false
                    focus.focusSucceeded = false
                    // With AF regions, the AF flags are reset and the config is pushed before the
                    // trigger, so the trigger uses the new regions.
                    sessionUpdateId = control2.updateSessionConfigSynchronous()
                    focus.triggerAutoFocus(true)
                } else {
                    focus.afAutoMode = false
                    focus.autoFocusDone = true
                    focus.focusSucceeded = false
                    sessionUpdateId = control2.updateSessionConfigSynchronous()
                }

                focus.currentAfState = 0

                // This asks for AE mode 1 and compares the answer with 1, and the listener is
                // given the result.
                val isAeModeOn = control2.getSupportedAeMode(1) == 1
                val listener = SessionUpdateListener(focus, isAeModeOn, sessionUpdateId)
                focus.sessionListener = listener
                control2.addCaptureResultListener(listener)

                // The id rises with each request so timeout tasks from earlier requests can tell
                // they are stale.
                val newId = focus.focusRequestId + 1L
                focus.focusRequestId = newId

                val timeoutTask = FocusTimeoutTask(focus, newId, 0)
                val unit = TimeUnit.MILLISECONDS
                // A fixed 5000 ms timeout is set for every request.
                focus.timeoutFuture = scheduler.schedule(timeoutTask, 5000L, unit)

                val autoCancelMillis = action.autoCancelMillis
                // Auto cancel is scheduled only for a positive duration; zero or less turns it
                // off.
                if (autoCancelMillis > 0L) {
                    focus.autoCancelFuture = scheduler.schedule(FocusTimeoutTask(focus, newId, 1), autoCancelMillis, unit)
                }
            }
            else -> {
                val target = first as EventScheduler
                val context = second as TransportContextInfo
                val backendName = context.backendName
                val eventContext = third as EventRecord?

                val logger = EventScheduler.logger

                try {
                    val selectedBackend = target.backendRegistry.get(backendName)

                    // An unknown backend is only logged; the exception is built but not thrown, so
                    // the event is dropped.
                    if (selectedBackend == null) {
                        val msg = "Transport backend '$backendName' is not registered"
                        logger.warning(msg)
                        IllegalArgumentException(msg)
                    } else {
                        val encodedData = (selectedBackend as CctBackend).decorate(eventContext)
                        val guard = target.guard
                        val task = CompositeTask(target, context, encodedData, 7)
                        (guard as SqliteStore).runCriticalSection(task)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event ${e.message}")
                }
            }
        }
    }
}
