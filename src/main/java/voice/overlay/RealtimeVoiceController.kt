/*
 * Controls the floating overlay of an active realtime-voice call and ends that call.
 * computeVisibility decides from the foreground controller's active flag, the overlay handle and
 * the visible host compared with currentHost. dismissOverlay either hides the overlay at once or
 * launches showOverlay in scope, keeping the job in dismissJob so a newer decision or stopSession
 * can cancel it. showOverlay may wait on startGate, asks the presenter for the floating mode and
 * re-reads currentHost before each re-check, then either refreshes an attached overlay or builds
 * the pill view and adds it through WindowManager. stopSession resets the foreground controller,
 * asks the foreground service to stop and clears both shared activeInstance references.
 */
package voice.overlay

import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ActionLambda
import app.chat.ActionThunk
import app.chat.SessionMarker
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.presentation.PresentationGate
import app.voice4.AttachFailCallback
import app.voice4.LambdaDispatcher
import app.voice4.RealtimeVoiceSession
import voice.overlay.VoiceSession
import voice.settings.FloatingMode
import com.alnevio.mobile.R
import com.alnevio.mobile.features.sessions.realtimevoice.platform.RealtimeVoiceForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Process-scoped controller for the active realtime-voice session's floating overlay: decides
 * whether the overlay is shown or dismissed, builds the overlay View and ends the session.
 */
class RealtimeVoiceController(
    private val scope: CoroutineScope,
    contextHolder: ContextHolder,
    private val presenter: OverlayPresenter,
    private val session: () -> Unit,
    resolver: HostResolver,
    hostSelector: (Any?) -> Any?,
    overlayHostProvider: () -> SessionMarker?,
) : AttachFailCallback {
    internal val hostSelector = hostSelector
    /**
     * Gives the conversation host that is currently visible; computeVisibility compares it with
     * currentHost, and a null result makes a visible-triggered check return HIDDEN.
     */
    private val visibleHostProvider: () -> SessionMarker? = { LambdaDispatcher(9)() as SessionMarker? }
    /**
     * Re-read in showOverlay, after the gate and again just before presenting, to refresh
     * currentHost.
     */
    private val overlayHostProvider = overlayHostProvider
    /**
     * Awaited only when showOverlay runs with fallbackTrigger true, before its first visibility
     * re-check.
     */
    private val startGate: suspend () -> Unit = PresentationGate(1, 2, null)

    /**
     * Volatile because showOverlay writes it from a coroutine while other callers read it;
     * computeVisibility hides the overlay when it equals the visible host.
     */
    @Volatile
    var currentHost: SessionMarker? = overlayHostProvider()

    /**
     * While set and isForegroundAllowed() returns false, a check that is not visible-triggered
     * returns HIDDEN; stopSession clears it.
     */
    @Volatile
    var overlayHandle: RealtimeVoiceSession? = null

    /**
     * Holds the active, notifying, host and foregroundStarted flags that stopSession resets and
     * computeVisibility reads; its timerState supplies the mute flag and the chronometer base used
     * when presenting.
     */
    internal val foregroundController =
        SessionController(contextHolder, session, ActionLambda(12, this), ActionThunk(11, this), ElapsedRealtimeFunction)
    /**
     * The resolver receives the foreground controller's mute and end handlers plus the
     * attach-failure handler; its result is cast to FloatingBallOverlay, so any other type throws
     * ClassCastException while this controller is being constructed.
     */
    private val overlay = resolver.select(
        foregroundController::onMuteActionReceived,
        foregroundController::onEndActionReceived,
        ::onOverlayAttachFailed,
    ) as FloatingBallOverlay

    /**
     * Pending presentation coroutine from dismissOverlay; each dismissOverlay and stopSession
     * cancels and clears it, so a newer decision replaces an older pending one.
     */
    private var dismissJob: Job? = null

    /**
     * Ends the active call: cancels pending presentation, hides the overlay and stops the
     * foreground service if it was started.
     */
    fun stopSession() {
        // Cancelling first stops a presentation suspended in the gate or the presenter from
        // carrying on after the session has ended.
        dismissJob?.cancel()
        dismissJob = null
        overlay.retry.hideOverlay()
        val controller = foregroundController
        // Only a stop on an active controller tears down; later calls fall through to clearing
        // overlayHandle and activeInstance, so calling stopSession twice does no harm.
        if (controller.active) {
            controller.active = false
            controller.notifying = false
            controller.host = null
            // Cleared only while it still points at this controller, so another controller that
            // registered later keeps its place.
            if (SessionController.activeInstance == controller) {
                SessionController.activeInstance = null
            }
            // The STOP intent is sent only when the service was started; a failed startService is
            // logged, and foregroundStarted is reset either way.
            if (controller.foregroundStarted) {
                try {
                    val appContext = controller.contextHolder.context
                    appContext.startService(
                        Intent(appContext, RealtimeVoiceForegroundService::class.java).setAction(
                            "com.alnevio.mobile.voice.action.STOP"
                        )
                    )
                } catch (t: Throwable) {
                    AppLogger.log(LogLevel.ERROR, "Alnevio.Voice", "realtime_voice_fgs_stop_failed", t)
                }
                controller.foregroundStarted = false
            }
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_fgs_session_ended", null)
        }
        overlayHandle = null
        // Same guard as for the SessionController reference: only the owning instance clears
        // itself.
        if (activeInstance == this) {
            activeInstance = null
        }
    }

    /**
     * Computes whether the overlay should be visible for the current call state.
     *
     * @param visible True when the presentation is triggered from a visible host
     * @return The decision for the current call state
     */
    fun computeVisibility(
        visible: Boolean,
    ): OverlayVisibility {
        // Order of decisions: inactive session gives HIDDEN; a trigger that is not visible gives
        // VISIBLE unless the handle forbids foreground; no visible host gives HIDDEN; otherwise
        // HIDDEN when the visible host equals currentHost. Example: active, visible=true, visible
        // host A, currentHost B gives VISIBLE.
        val active = foregroundController.active
        val requiresInitiationFetcher = visibleHostProvider()
        val currentHost = currentHost
        val handle = overlayHandle
        // False when there is no handle, so with no handle a check that is not visible-triggered
        // shows the overlay.
        val surfaceFn = handle != null && !(handle as RealtimeVoiceSession).isForegroundAllowed()
        if (!active) {
            return OverlayVisibility.HIDDEN
        }
        if (!visible) {
            return if (!surfaceFn) OverlayVisibility.VISIBLE else OverlayVisibility.HIDDEN
        }
        if (requiresInitiationFetcher == null) {
            return OverlayVisibility.HIDDEN
        }
        return if (requiresInitiationFetcher == currentHost) OverlayVisibility.HIDDEN else OverlayVisibility.VISIBLE
    }

    /** The process runtime's foreground flag (the app graph's key 82), which a visible-host change passes on. */
    fun runtimeState(): Boolean = ProcessRuntime.of(foregroundController.contextHolder.context).state.foreground.value

    /**
     * Re-decides the overlay: a result other than HIDDEN launches showOverlay and returns, while
     * HIDDEN hides at once; fallbackTrigger is passed on as the visible flag of computeVisibility.
     */
    fun dismissOverlay(reason: String, fallbackTrigger: Boolean) {
        // Cancel any pending delayed presentation before deciding.
        dismissJob?.cancel()
        dismissJob = null
        if (computeVisibility(fallbackTrigger) != OverlayVisibility.HIDDEN) {
            dismissJob = scope.launch {
                showOverlay(fallbackTrigger, reason)
            }
            return
        }
        val overlay = overlay
        // The dismiss line is logged only when an overlay was attached; hideOverlay is called
        // either way.
        if (overlay.retry.active) {
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_overlay_dismiss reason=$reason", null)
        }
        overlay.retry.hideOverlay()
    }

    /**
     * Delayed overlay presentation. The host is re-read and the visibility re-checked before the
     * overlay is attached.
     */
    private suspend fun showOverlay(fallbackTrigger: Boolean, trigger: String) {
        val displaySurface = fallbackTrigger
        // Only visible-triggered presentations wait on the gate; the host may change during the
        // wait, so it is re-read and the decision checked again.
        if (displaySurface) {
            startGate()
            // Re-read the host after the gate and re-check before presenting.
            currentHost = overlayHostProvider()
            if (computeVisibility(displaySurface) == OverlayVisibility.HIDDEN) {
                return
            }
        }
        // awaitAction suspends until the floating mode is known; only SHOW_FLOATING_BALL attaches
        // a view, while NOTIFICATION_ONLY only logs.
        when (presenter.awaitAction()) {
            FloatingMode.SHOW_FLOATING_BALL -> {
                // Re-read the host immediately before presentation.
                currentHost = overlayHostProvider()
                if (computeVisibility(displaySurface) == OverlayVisibility.HIDDEN) {
                    return
                }
                val timer = foregroundController.timerState()
                val overlay = overlay
                var shown = false
                var activated = true
                // retry.active is raised only after a successful addView below, so an attached
                // overlay is updated in place instead of being added a second time.
                if (overlay.retry.active) {
                    // The overlay is already attached: refresh it in place.
                    overlay.muted = timer.muted
                    overlay.refresh()
                    // Rebasing the running chronometer keeps the shown call time on the
                    // controller's timer base.
                    overlay.chronometer?.let { chronometer: Chronometer ->
                        chronometer.base = timer.base
                        chronometer.start()
                    }
                } else {
                    overlay.muted = timer.muted
                    // Builds a horizontal pill holding a status dot, the chronometer, a close
                    // control and a return button, all sized through overlay.dp.
                    val newView = LinearLayout(overlay.context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(overlay.dp(12), overlay.dp(8), overlay.dp(8), overlay.dp(8))
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadius = overlay.dp(24).toFloat()
                            setColor(0xF2141414.toInt())
                        }
                        elevation = overlay.dp(6).toFloat()
                        contentDescription = overlay.text(R.string.overlay_collapsed_desc)
                    }
                    val dotView = View(overlay.context).apply {
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            // The dot colour follows timer.muted at build time, with one colour
                            // for muted and another for unmuted.
                            setColor(if (timer.muted) 0xFFF5A623.toInt() else 0xFF34C759.toInt())
                        }
                    }
                    newView.addView(
                        dotView,
                        LinearLayout.LayoutParams(overlay.dp(8), overlay.dp(8)),
                    )
                    // Chronometer counts from base in the SystemClock.elapsedRealtime timebase, so
                    // timer.base must come from that clock.
                    val chronometer = Chronometer(overlay.context).apply {
                        base = timer.base
                        setTextColor(0xFFEEEEEB.toInt())
                        textSize = 13f
                        setPadding(overlay.dp(8), 0, overlay.dp(4), 0)
                        start()
                    }
                    newView.addView(chronometer)
                    val closeView = TextView(overlay.context).apply {
                        typeface = FontLoader.load(overlay.context, R.font.alnevio)
                        textSize = 18f
                        gravity = Gravity.CENTER
                        includeFontPadding = false
                        background = null
                        layoutParams = LinearLayout.LayoutParams(overlay.dp(32), overlay.dp(32))
                        // A tap on close opens showCloseConfirmation instead of ending the call
                        // directly.
                        setOnClickListener {
                            showCloseConfirmation(overlay)
                        }
                    }
                    newView.addView(
                        closeView,
                    )
                    val ctaView = ImageButton(overlay.context).apply {
                        setImageDrawable(overlay.context.getDrawable(R.drawable.ic_back))
                        setColorFilter(0xFFEEEEEB.toInt())
                        background = null
                        setPadding(overlay.dp(6), overlay.dp(6), overlay.dp(6), overlay.dp(6))
                        layoutParams = LinearLayout.LayoutParams(overlay.dp(32), overlay.dp(32))
                        // A tap on the return button calls overlay.returnToCall.
                        setOnClickListener { overlay.returnToCall() }
                        setColorFilter(0xFFE5484D.toInt())
                        contentDescription = overlay.text(R.string.overlay_return_to_call_desc)
                    }
                    newView.addView(ctaView)
                    // The child views are stored on the overlay before refresh, so refresh and the
                    // in-place branch above can reach them.
                    overlay.dotView = dotView
                    overlay.chronometer = chronometer
                    overlay.closeView = closeView
                    overlay.refresh()
                    // Touches on the pill go to DragListener, with a tracker set up from the
                    // overlay's touch slop and an 8 dp minimum hop.
                    val tracker = DragTracker(
                        tapSlopPx = overlay.touchSlop,
                        minHopPx = overlay.dp(8),
                    )
                    newView.setOnTouchListener(
                        DragListener(newView, tracker, overlay),
                    )
                    // A failing WindowManager.addView (e.g. missing overlay permission) is logged
                    // and handled below instead of crashing.
                    try {
                        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission;
                        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets key input and touches
                        // outside the pill reach the windows beneath. The pill starts 8 dp from
                        // the start edge and 120 dp from the top.
                        overlay.windowManager.addView(
                            newView,
                            WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT,
                            ).apply {
                                gravity = Gravity.TOP or Gravity.START
                                x = overlay.dp(8)
                                y = overlay.dp(120)
                            },
                        )
                        shown = true
                    } catch (t: Throwable) {
                        AppLogger.log(LogLevel.ERROR, "Alnevio.Voice", "realtime_voice_overlay_add_view_failed", t)
                    }
                    // A failed attach is reported to the attach-failure callback.
                    if (!shown) {
                        // The retry helper is told about the failure, and the present log below
                        // reports shown=false.
                        overlay.retry.onAttachFailed()
                        activated = false
                    } else {
                        // floatingView is set and retry.active raised only after addView has
                        // succeeded, and the in-place branch relies on that.
                        overlay.floatingView = newView
                        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_overlay_shown muted=${timer.muted}", null)
                        overlay.retry.active = true
                        val retryCount = overlay.retry.retryCount
                        val view = overlay.floatingView
                        // Posted to run later on the UI thread, carrying the retry count read just
                        // before.
                        view?.post(
                            StateController(
                                25,
                                State(
                                    overlay.retry,
                                    retryCount,
                                    6,
                                ),
                            ),
                        )
                        activated = true
                    }
                }
                AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_overlay_present reason=$trigger shown=$activated", null)
            }
            FloatingMode.NOTIFICATION_ONLY ->
                AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_overlay_notification_only reason=$trigger", null)
        }
    }

    /**
     * Ends the session when the overlay View cannot be attached.
     */
    private fun onOverlayAttachFailed() {
        // A failed attach reported through this handler ends the whole session, not only the
        // overlay.
        stopSession()
    }

    /**
     * Shared by all instances; stopSession clears it only while it still refers to the stopping
     * controller.
     */
    companion object {
        /**
         * The controller instance that currently owns the session.
         */
        @Volatile
        var activeInstance: RealtimeVoiceController? = null
    }
}
