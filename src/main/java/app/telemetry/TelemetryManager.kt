/*
 * Records technical telemetry events in the app's main process and passes them to a background
 * flush loop for export. start launches flushLoop once and starts the health monitor. recordMetric
 * and configure both go through enqueue, which builds an event only when isReady holds. enqueue
 * puts the event in the reliable or performance queue of one shared TelemetryExporter, then wakes
 * the loop through flushSignal. requestRefresh sets flushRequested so the next cycle treats it as
 * a manual flush. currentSession ties events to the API environment and the signed-in user.
 */
package app.telemetry

import app.chat.ActionLambda
import android.app.Application
import android.content.Context
import app.build.AppBuild
import app.auth3.AuthSessionManager
import app.auth3.AppVariantHolder
import app.auth3.EndpointConfig
import app.auth3.UnknownAuthState
import app.auth3.PrivacyConsentGateway
import app.auth3.SignedIn
import app.feedback.NetworkConnectivityMonitor
import app.sampling.Sampler
import app.diagnostics.EncryptedPrefsStore
import com.alnevio.mobile.app.telemetry.TechnicalEvent
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@Singleton
class TelemetryManager @Inject constructor(
    @ApplicationContext context: Context,
    private val privacy: PrivacyConsentGateway,
    private val auth: Provider<AuthSessionManager>,
    internal val network: Provider<NetworkConnectivityMonitor>,
    private val encryptedStore: Provider<EncryptedPrefsStore>,
    internal val moshi: Provider<Moshi>,
    internal val client: Provider<OtlpTelemetryClient>,
) : TelemetryPipeline {
    /**
     * Secondary processes get false here, so start, flush, requestRefresh and recordEvent do
     * nothing there and isReady returns false.
     */
    private val isMainProcess = Application.getProcessName() == context.packageName
    private val sampler = Sampler(TechnicalTelemetryConfig())
    private val appBuild = AppBuild.current(context)
    /**
     * Built on first use by queues() and then reused, so enqueue and the flush loop work on the
     * same exporter and outbox.
     */
    @Volatile private var queues: TelemetryExporter? = null
    /**
     * A new value is made for each process start and sent with every event as process_session_id.
     */
    private val sessionId = UUID.randomUUID().toString()
    private val started = AtomicBoolean()
    internal val recorder = StageAccumulator()
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the flush loop or its
     * siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * This yields null when the application context is not an Application, and callers then skip
     * all monitor work.
     */
    private val lifecycleTracker = lazy {
        (context.applicationContext as? Application)?.let { AppHealthMonitor(it, this, encryptedStore, scope) }
    }
    /**
     * Because the channel is conflated, many trySend calls made before the loop receives collapse
     * into one wake-up, and trySend never suspends.
     */
    internal val flushSignal = Channel<Unit>(Channel.CONFLATED)
    /**
     * The flush loop reads and clears this with getAndSet(false), so several refresh requests
     * between cycles count as one manual flush.
     */
    internal val flushRequested = AtomicBoolean()

    override fun start() {
        // compareAndSet lets only the first caller launch the loop, even under concurrent calls.
        if (isMainProcess && started.compareAndSet(false, true)) {
            // runCatching keeps a failure in the monitor from stopping the loop launch below.
            runCatching { lifecycleTracker.value?.start() }
            scope.launch { flushLoop(this@TelemetryManager) }
        }
    }

    override fun flush() {
        // Resolves the sampling decision ahead of the first event.
        if (isMainProcess) {
            sampler.isSampled
        }
    }

    /**
     * All three checks must pass; otherwise enqueue drops events silently without counting them.
     */
    override fun isReady(): Boolean =
        isMainProcess && sampler.isSampled && isPrivacyAllowed()

    /** Its exports go to the OTLP base URL (OtlpTelemetryClient). */
    override fun isHttpOrigin(): Boolean = app.auth3.EndpointConfig.getOtelBaseUrl().startsWith("http")

    override fun requestRefresh(reason: RefreshReason) {
        if (!isMainProcess) return
        // Calling start first means a refresh that arrives before startup still launches the loop.
        start()
        flushRequested.set(true)
        // For example, a reason named MANUAL increments the stage counter "flush_manual".
        recorder.addToStage(1L, "flush_${reason.name.lowercase(Locale.ROOT)}")
        flushSignal.trySend(Unit)
    }

    override fun recordMetric(eventName: String, delivery: MetricKind, block: Function1<*, *>) {
        // The cast is unchecked, so a block with another receiver type fails only when enqueue
        // runs it inside its try.
        @Suppress("UNCHECKED_CAST")
        enqueue(eventName, delivery, false, block as TechnicalAttributes.() -> Unit)
    }

    override fun configure(window: TechnicalScrollWindow) {
        // Scroll samples are performance events, yet they pass true as the availability flag.
        enqueue("page_scroll_sample", MetricKind.PERFORMANCE, true) { ActionLambda(22, window)(this) }
    }

    override fun recordEvent(state: String) {
        if (isMainProcess) {
            runCatching {
                val monitor = lifecycleTracker.value
                if (monitor != null) {
                    // Locking the monitor makes the two fields and persist() change as one step;
                    // runCatching swallows any failure.
                    synchronized(monitor) {
                        monitor.lastState = state.take(64)
                        monitor.stateChanged = true
                        monitor.persist()
                    }
                }
            }
        }
    }

    /** True when every event of the batch belongs to the current session. */
    internal fun matchesCurrentSession(batch: TechnicalBatch): Boolean {
        val session = currentSession()
        // The check returns false while auth state is unknown; an event with a null owner matches
        // any user.
        if (!session.authReady) return false
        return batch.events.all { event ->
            (event as TechnicalEvent).environment == session.environment && (event.owner == null || event.owner == session.owner)
        }
    }

    internal fun isPrivacyAllowed(): Boolean {
        // A false result makes check throw, so both a denial and a gateway exception end up as
        // false.
        val allowed = runCatching { check(privacy.allowsPrivacySensitiveNetwork()); true }.getOrDefault(false)
        return allowed
    }

    internal fun currentSession(): TechnicalScope {
        val state = auth.get().stateView.value
        val environment = EndpointConfig.getApiBaseUrl()
        val session = (state as? SignedIn)?.session?.user?.id
        // Only UnknownAuthState is invalid, so a signed-out state still counts as ready and has a
        // null owner.
        val valid = state !is UnknownAuthState
        return TechnicalScope(environment, session, valid)
    }

    @Synchronized
    internal fun queues(): TelemetryExporter {
        return queues ?: TelemetryExporter(
            OutboxStore(OutboxStorage(encryptedStore, "technical_telemetry_outbox_v1"), OutboxProvider(this, 0), OutboxProvider(this, 1)),
            { System.currentTimeMillis() },
            { Math.random() },
            { name, count -> recorder.addToStage(count, name) },
        ).also { queues = it }
    }

    private fun enqueue(
        name: String,
        kind: MetricKind,
        availability: Boolean,
        block: TechnicalAttributes.() -> Unit,
    ) {
        try {
            if (!isReady()) return
            // A name must begin with a lowercase letter and run to at most 64 characters;
            // "Page_view" fails, and require throws, so the event is counted as
            // invalid_event_dropped.
            require(Regex("[a-z][a-z0-9_]{0,63}").matches(name))
            // The attributes are copied into an unmodifiable map that keeps insertion order, so
            // the event does not share the builder's map.
            val attributes = Collections.unmodifiableMap(LinkedHashMap(TechnicalAttributes().apply(block).attributes))
            val session = currentSession()
            val event = TechnicalEvent(
                UUID.randomUUID().toString(),
                name,
                System.currentTimeMillis(),
                session.environment,
                if (kind == MetricKind.AVAILABILITY) session.owner else null,
                sampler.config.sampleRate,
                attributes,
                kind == MetricKind.AVAILABILITY,
                availability,
                mapOf(
                    "process_session_id" to sessionId,
                    "app_version" to appBuild.versionName,
                    "build_number" to appBuild.versionCode.toString(),
                    "build_type" to appBuild.buildType,
                    "platform" to "android",
                    "channel" to AppVariantHolder.variantName,
                    "deployment.environment" to EndpointConfig.overrideConfig.kind.name.lowercase(Locale.ROOT),
                ),
            )
            val queues = queues()
            // A full queue rejects the event, and it is lost with only ingressDropCount raised.
            if (!(if (kind == MetricKind.AVAILABILITY) queues.reliableQueue else queues.performanceQueue).offer(event)) {
                queues.ingressDropCount.incrementAndGet()
            }
            flushSignal.trySend(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            recorder.addToStage(1L, "invalid_event_dropped")
        }
    }
}
