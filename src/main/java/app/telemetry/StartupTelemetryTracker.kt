/*
 * Measures startup and login-flow durations and sends them as analytics events carrying the launch
 * id. One-shot timers are armed under one lock with a generation token, and each arming posts a
 * task on the main handler for the end of a 3000 ms window from its start; claimElapsed marks a
 * timer reported at most once, and only for a matching token. Phases go through recordPhase, which
 * reports each stage once and, for a successful app-root first frame, also records startup time
 * and heap use as metrics. Cache lookups wait in a map by generation until a network result or the
 * window's end takes them.
 */
package app.telemetry

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.auth3.AuthSessionManager
import app.auth3.UnknownAuthState
import app.diagnostics.DiagnosticLogger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class StartupTelemetryTracker internal constructor(
   val telemetry: EventTracker,
   val authSessionStore: AuthSessionManager,
   internal val diagnosticLogger: DiagnosticLogger,
   val technicalTelemetry: TelemetryPipeline,
) {
   /**
    * Posted timer tasks run on the main thread.
    */
   val handler = Handler(Looper.getMainLooper())
   /**
    * Guards every mutable field of the tracker; even launchId is read under it.
    */
   val lock = Any()
   /**
    * Zero means unset; the first onLoginStateKnown sets it, and it starts the login-state timers
    * and the app_startup metric, which is skipped while it stays zero.
    */
   var startTime = 0L
   /**
    * Null until the first onLoginStateKnown; later calls then change nothing.
    */
   var loggedIn : Boolean? = null
   var launchId = UUID.randomUUID().toString()
   /**
    * Raised each time a timer is armed; the value stored as a timer's token lets claimElapsed
    * refuse claims from an earlier arming.
    */
   var generation = 0L
   val LoggedInTimer = OneShotEvent()
   val loggedOutTimer = OneShotEvent()
   val loggedOutFirstFrameTimer = OneShotEvent()
   val loginHandoffTimer = OneShotEvent()
   val postLoginTimer = OneShotEvent()
   /**
    * Cache lookups waiting for a network result, keyed by the caller's generation in insertion
    * order.
    */
   val pendingCacheNetwork = linkedMapOf<Long, NetworkFreshEvent>()
   /**
    * Caller attributes plus source kept for the next handoff report; cleared when that report is
    * taken or the handoff is cancelled.
    */
   var attributes : Map<String, Any?> = emptyMap()
   val reportedPhases = linkedSetOf<StartupStage>()
   var appForeground : Boolean? = null
   init {
      // The scope is created here on the default dispatcher, so construction does not wait for the
      // session state.
      CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
         // Waits until the session state is known (signed in or out), so the startup refresh
         // carries the session.
         authSessionStore.stateView.first { it !is UnknownAuthState }
         technicalTelemetry.requestRefresh(RefreshReason.STARTUP)
      }
   }
   /** Reports the start of this process's runtime session, keyed by the launch id. */
   fun startRuntimeSession() {
      // The launch id goes out twice, as runtime_session_id and, through withLaunchId, as
      // launch_id.
      reportEvent("app_runtime_session_started", withLaunchId(mapOf("runtime_session_id" to synchronized(lock) { launchId }, "launch_type" to "cold")))
   }
   /**
    * Reports a change of the app's visibility with the session's parameters; the same state
    * reported again is dropped.
    */
   fun trackAppState(foreground : Boolean, extras : Map<*, *>) {
      // The compare-and-set runs under the lock and the report outside it, so two callers passing
      // the same state produce one event.
      val changed = synchronized(lock) {
         if (appForeground == foreground) return@synchronized false
         appForeground = foreground
         true
      }
      if (!changed) return
      // Keys become strings and null keys or values are dropped; for example {1 to "a", "b" to
      // null} becomes {"1" to "a"}.
      val params = buildMap<String, Any?> { extras.forEach { (key, value) -> if (key != null && value != null) this[key.toString()] = value } }
      reportEvent(if (foreground) "app_state_foreground" else "app_state_background", withLaunchId(params))
   }
   /**
    * Records the first known login state and arms the matching timers; startTime is taken on the
    * first call, so every timer armed here starts at that moment.
    */
   fun onLoginStateKnown(loggedIn : Boolean) {
      synchronized(lock) {
         if (startTime == 0L) { startTime = SystemClock.elapsedRealtime() }
         if (this.loggedIn != null) {return}
         this.loggedIn = loggedIn
         if (loggedIn) {
            generation += 1L
            LoggedInTimer.startMs = startTime
            LoggedInTimer.token = generation
            LoggedInTimer.reported = false
            val timerGeneration = generation
            val timerStart = startTime
            // startTime was just taken, so the task runs about 3000 ms later.
            handler.postDelayed(
               DeferredTask(this, LoggedInTimer, timerGeneration, "logged_in_start_to_task_list_render", 1),
               remainingDelay(timerStart),
            )
         } else {
            // Two tokens for the two logged-out timers: from generation 4 the first-frame timer
            // gets 5 and the visual-ready timer 6.
            generation += 2L
            loggedOutTimer.startMs = startTime
            loggedOutTimer.token = generation - 1L
            loggedOutTimer.reported = false
            loggedOutFirstFrameTimer.startMs = startTime
            loggedOutFirstFrameTimer.token = generation
            loggedOutFirstFrameTimer.reported = false
            val timerGeneration = generation - 1L
            val frameGeneration = generation
            val timerStart = startTime
            handler.postDelayed(
               DeferredTask(this, loggedOutTimer, timerGeneration, "logged_out_start_to_login_page_first_frame", 0),
               remainingDelay(timerStart),
            )
            handler.postDelayed(
               DeferredTask(this, loggedOutFirstFrameTimer, frameGeneration, "logged_out_start_to_login_page_visual_ready", 0),
               remainingDelay(timerStart),
            )
         }
      }
   }
   /**
    * Arms the login handoff timer that onLoginHandoff claims, keeping the source and the caller's
    * attributes for that event; a new handoff replaces an earlier one.
    */
   fun startLoginHandoff(source : String, attributes : Map<String, Any?>) {
      // Taken before the lock, so time spent waiting on it counts toward the handoff.
      val now = SystemClock.elapsedRealtime()
      synchronized(lock) {
         // A new token means a claim made with an earlier handoff's token no longer matches.
         generation += 1L
         loginHandoffTimer.startMs = now
         loginHandoffTimer.token = generation
         loginHandoffTimer.reported = false
         // The source pair is added last, so it replaces a "source" key from the caller.
         this.attributes = attributes + ("source" to source)
      }
   }
   /** Drops an armed login handoff, so a later onLoginHandoff reports nothing for it. */
   fun cancelLoginHandoff(reason : String) {
      synchronized(lock) {
         loginHandoffTimer.reset()
         attributes = emptyMap()
      }
   }
   /**
    * Reports the time from an armed handoff to timestamp, then starts the post-login timer at
    * timestamp and posts its task for what is left of the 3000 ms window.
    */
   fun onLoginHandoff(timestamp : Long) {
      val handoff = synchronized(lock) {
         val timer = loginHandoffTimer
         if (timer.reported || timer.startMs == 0L) {
            return@synchronized null
         }
         // Clamped so a timestamp earlier than the start reports 0, not a negative time.
         val elapsed = (timestamp - timer.startMs).coerceAtLeast(0L)
         val handoffAttributes = attributes
         timer.reset()
         // Cleared with the timer, so these attributes go into one report only.
         attributes = emptyMap()
         elapsed to handoffAttributes
      }
      if (handoff != null) {
         val (elapsed, handoffAttributes) = handoff
         // Null values are dropped; the fixed keys added below replace caller keys of the same
         // name.
         val safeAttributes = buildMap<String, Any> {
            handoffAttributes.forEach { (key, value) ->
               if (value != null) {
                  this[key] = value
               }
            }
         }
         reportEvent(
            "login_handoff_to_post_login_start",
            withLaunchId(
               safeAttributes + mapOf(
                  "result" to "success",
                  "launch_type" to "post_login",
                  "elapsed_ms" to elapsed,
               ),
            ),
         )
      }
      val postLoginHandoff = synchronized(lock) {
         // Arms only while the post-login timer has no start and is unreported, so a later handoff
         // does not restart it.
         if (postLoginTimer.reported || postLoginTimer.startMs != 0L) {
            return@synchronized null
         }
         generation += 1L
         postLoginTimer.startMs = timestamp
         postLoginTimer.token = generation
         postLoginTimer.reported = false
         StartedOneShot(timestamp, generation)
      } ?: return
      // The delay counts from timestamp: a timestamp 1000 ms old gives 2000 ms, and one 3000 ms or
      // older gives 0.
      handler.postDelayed(
         DeferredTask(this, postLoginTimer, postLoginHandoff.token, "post_login_to_task_list_render", 1),
         remainingDelay(postLoginHandoff.startMs),
      )
   }
   /**
    * Stores the lookup time by generation, a repeated generation replacing the entry, and posts a
    * task that takes the entry when the 3000 ms window ends, so a network result arriving later
    * finds nothing.
    */
   fun recordCacheLookup(generation : Long, previousSource : DataSource) { val timestamp = SystemClock.elapsedRealtime(); synchronized(lock) { pendingCacheNetwork[generation] = NetworkFreshEvent(timestamp, previousSource) }
      handler.postDelayed(
         { takePendingCacheLookup(generation) },
         remainingDelay(timestamp),
      )
   }
   fun recordCacheToNetworkFresh(generation : Long, cacheSource : DataSource, networkElapsedMs : Long) {
      // Nothing is reported unless the lookup is still pending; taking it removes it, so the
      // delayed task finds nothing.
      val context = takePendingCacheLookup(generation) ?: return
      reportEvent(
         "task_list_cache_to_network_fresh_render",
         withLaunchId(
            (renderAttributesWithNetwork(context.elapsedMs, context.previousSource, LoadResult.FAILED, 0, networkElapsedMs) + ("result" to "failed")),
         ),
      )
   }
   /**
    * Reports a phase duration once per phase; a repeated call for the same phase returns before
    * reporting.
    */
   fun recordPhase(phase : StartupStage, elapsedMs : Long, result : OutcomeStatus, outcome : String?, attributes : Map<String, Any?>) {
      val currentLaunchId = synchronized(lock) {
         if (!reportedPhases.add(phase)) {
            return@synchronized null
         }
         launchId
      } ?: return
      // For a successful app-root first frame, also records startup time and heap use as metrics;
      // startup time runs from startTime to now, not the elapsedMs given.
      if (phase == StartupStage.APP_ROOT_FIRST_FRAME && result == OutcomeStatus.SUCCESS) {
         val startupDuration = synchronized(lock) {
            startTime.takeIf { it > 0L }?.let { SystemClock.elapsedRealtime() - it }
         }
         if (startupDuration != null) {
            val pipeline = technicalTelemetry
            // Each metric is wrapped so a failure in it, the cast included, does not stop the
            // phase event.
            runCatching {
               pipeline.recordMetric("app_startup", MetricKind.PERFORMANCE) { startupAttributes ->
                  (startupAttributes as TechnicalAttributes).putLong(startupDuration, "app_startup_ms")
               }
            }
            runCatching {
               pipeline.recordMetric("app_heap_watermark", MetricKind.PERFORMANCE) { heapAttributes ->
                  (heapAttributes as TechnicalAttributes).putLong(Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() }, "app_heap_watermark_bytes")
               }
            }
         }
      }
      // Null caller values are dropped, the fixed keys replace caller keys of the same name, a
      // negative elapsedMs is sent as 0, and outcome is added only when given.
      reportEvent("startup_phase_elapsed", buildMap<String, Any?> {
         attributes.forEach { (key, value) ->
            if (value != null) {
               this[key] = value
            }
         }
         this += mapOf(
            "launch_id" to currentLaunchId,
            "phase" to phase.label,
            "elapsed_ms" to elapsedMs.coerceAtLeast(0L),
            "result" to result.label,
            "launch_type" to "cold",
         )
      }.let { if (outcome != null) it + ("outcome" to outcome) else it })
   }
   /** 若计时器尚未上报且令牌相符，则标记为已上报并返回已经过的毫秒数。 */
   fun claimElapsed(timer : OneShotEvent, token : Long?) : Long? {
      // Read before the lock, so waiting on it is not counted; a start of 1000 and now of 1800
      // give 800.
      val now = SystemClock.elapsedRealtime()
      val startMs = synchronized(lock) {
         // A null token skips the token check; this return leaves the function with null.
         if (timer.reported || timer.startMs == 0L || token != null && timer.token != token) {
            return null
         }
         timer.reported = true
         timer.startMs
      }
      return now - startMs
   }
   /**
    * Removes the entry for whichever caller comes first, so the network report and the delayed
    * task never both use one lookup; the result holds the time since the lookup.
    */
   fun takePendingCacheLookup(generation : Long) : CacheLookupResult? {
      val now = SystemClock.elapsedRealtime()
      return synchronized(lock) {
         val event = pendingCacheNetwork.remove(generation) ?: return@synchronized null
         if (event.reported) return@synchronized null
         event.reported = true
         CacheLookupResult(now - event.startMs, event.previousSource)
      }
   }
   fun reportEvent(name : String, attributes : Map<String, Any?>) {
      telemetry.track(name, attributes)
   }
   /**
    * launch_id is added last, so it replaces a caller key of that name.
    */
   fun withLaunchId(attributes : Map<String, Any?>) : Map<String, Any?> = synchronized(lock) { launchId }.let { attributes + ("launch_id" to it) }
   companion object {
      /**
       * Time left of a 3000 ms window from startTime: a start 1200 ms ago gives 1800, one 5000 ms
       * ago gives 0.
       */
      fun remainingDelay(startTime : Long) : Long = (3000L - (SystemClock.elapsedRealtime() - startTime)).coerceAtLeast(0L)
      fun renderAttributes(elapsedMs : Long, source : DataSource, result : LoadResult, threadCount : Int) : Map<String, Any?> = mapOf(
         "elapsed_ms" to elapsedMs,
         "launch_type" to "cold",
         "render_source" to source.label,
         "render_result" to result.label,
         "thread_count" to threadCount,
      )
      /**
       * network_elapsed_ms is added after the other keys, and only when given.
       */
      fun renderAttributesWithNetwork(elapsedMs : Long, previousSource : DataSource, result : LoadResult, threadCount : Int, networkElapsedMs : Long?) : LinkedHashMap<String, Any?> = linkedMapOf<String, Any?>(
         "elapsed_ms" to elapsedMs,
         "launch_type" to "cold",
         "previous_render_source" to previousSource.label,
         "render_result" to result.label,
         "thread_count" to threadCount,
      ).apply { networkElapsedMs?.let { this["network_elapsed_ms"] = it } }
      /**
       * ITEM and EMPTY both count as success.
       */
      fun resultName(result : LoadResult) = when (result) {
         LoadResult.ITEM, LoadResult.EMPTY -> "success"
         LoadResult.FAILED -> "failed"
         LoadResult.TIMEOUT -> "timeout"
      }
   }
}
