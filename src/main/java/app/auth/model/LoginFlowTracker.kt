/*
 * Tracks a two-level login flow: an entry for the chosen provider, holding zero or more method
 * attempts, each with ids from idGenerator. Start methods open an entry, and sometimes an attempt
 * with a timeout job. stepFailed stores failure evidence against the current attempt, and
 * finishEntry closes the attempt and the entry and then resets. Every event goes through track,
 * which first drives technical spans and metrics through trackEvent. It then sends the event to
 * fallbackSink or the event tracker, adding market and invitation-code flags when a credit-channel
 * cache was given. State lives in mutable fields guarded by @Synchronized on the entry points, and
 * ambiguousTerminal marks a flow whose earlier attempt could not be given a status.
 */
package app.auth.model

import cloud.resolveCloudCountry
import app.benefits.CreditChannelCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.diagnostics.LogCategory
import app.telemetry.EventTracker
import app.telemetry.MetricKind
import app.telemetry.SpanTracker
import app.telemetry.TelemetryPipeline
import app.telemetry.TechnicalOperations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 记录登录入口、认证尝试和步骤失败的埋点与诊断日志。
 */
internal class LoginFlowTracker(
    private val telemetry: EventTracker,
    internal val diagnostics: LoginEventLogger,
    private val idGenerator: EventLabel,
    invitationCodeRepository: CreditChannelCache?,
    private val technicalTelemetry: TelemetryPipeline,
    internal val fallbackSink: LoginTelemetryHost? = null,
) {
    companion object {
        /**
         * Maps a provider to the method it starts directly. EMAIL and ENTERPRISE give null, which
         * startDirectEntry and startEntryOnly reject with IllegalStateException, so those
         * providers can only open an entry through startRoutedEntry.
         */
        fun toMethodType(entryType: AuthProvider): LoginMethod? {
            return when (entryType) {
                AuthProvider.GOOGLE -> LoginMethod.GOOGLE
                AuthProvider.GITHUB -> LoginMethod.GITHUB
                AuthProvider.SMS_PHONE -> LoginMethod.SMS_PHONE
                AuthProvider.SIM_PHONE -> LoginMethod.SIM_PHONE
                AuthProvider.ACCOUNT_PASSWORD -> LoginMethod.ACCOUNT_PASSWORD
                AuthProvider.ALIYUN_RAM -> LoginMethod.ALIYUN_RAM
                AuthProvider.EMAIL,
                AuthProvider.ENTERPRISE -> null
            }
        }

        /**
         * A status equal to the SUCCESS label succeeds the span. Any other status fails it with
         * the normalized error type, or with "LOGIN_FAILED" when there is no non-blank error_type
         * and the status is not CANCELLED. A null span makes both calls no-ops.
         */
        private fun completeSpan(span: SpanTracker?, params: Map<String, Any>) {
            val status = params["status"]
            if (status == AuthResult.SUCCESS.label) {
                span?.succeed { emptyMap<String, Any>() }
                return
            }
            span?.fail(normalizedErrorType(params) ?: "LOGIN_FAILED") { emptyMap<String, Any>() }
        }

        /**
         * Pairs are put in order, so a later duplicate key overwrites an earlier one. error_type
         * is added only when it is non-null and not blank, so finished events leave the key out
         * rather than send an empty value.
         */
        private fun buildEventParams(
            errorType: String?,
            vararg params: Pair<String, Any>,
        ): Map<String, Any> {
            return buildMap {
                for ((key, value) in params) {
                    put(key, value)
                }
                if (errorType != null && errorType.isNotBlank()) {
                    put("error_type", errorType)
                }
            }
        }

        /**
         * A non-blank error_type string wins. Otherwise a CANCELLED status gives "CANCELLED" and
         * any other status gives null; for example, error_type "" with the CANCELLED label gives
         * "CANCELLED".
         */
        private fun normalizedErrorType(params: Map<String, Any>): String? {
            return (params["error_type"] as? String)
                ?.takeIf { it.isNotBlank() }
                ?: if (params["status"] == AuthResult.CANCELLED.label) "CANCELLED" else null
        }
    }

    /**
     * The SupervisorJob keeps one failing timeout job from cancelling the scope, so later attempts
     * can still launch their timeouts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val timeoutMillis: Long = 300_000L
    /**
     * This is null when no cache was given, and track then skips all market and invitation-code
     * enrichment. Otherwise the lambda checks for a cached credit channel at the moment it is
     * called.
     */
    private val invitationCodeProvider = invitationCodeRepository?.let { repository ->
        { repository.getCachedCreditChannel() != null }
    }
    internal var activeEntry: ActiveEntryAttempt? = null
    internal var activeAttempt: ActiveMethodAttempt? = null
    private var entrySpan: SpanTracker? = null
    private var attemptSpan: SpanTracker? = null
    /**
     * The last failure stepFailed saw for the current attempt. When it is present, a later start
     * can close that attempt with a real status instead of marking the flow ambiguous.
     */
    private var pendingFailure: MethodFailureEvidence? = null
    /**
     * Method and route declared by startAttempt before any attempt exists; stepFailed uses them to
     * label failures that happen while no attempt is active.
     */
    private var pendingRoute: PendingMethodAttempt? = null
    private var scheduledJob: Job? = null
    /**
     * While this is true, stepFailed stores no evidence and finishEntry only logs and resets, so
     * an attempt that was left open never gets a guessed status.
     */
    private var ambiguousTerminal = false
    /**
     * Refreshed only on login_entry_started, and reset does not clear it, so every later event
     * carries the last value that was resolved.
     */
    private var hasInvitationCode: Boolean? = null

    /**
     * Cancels the pending timeout job and clears all flow state for the next entry;
     * hasInvitationCode is the only field left untouched.
     */
    fun reset() {
        scheduledJob?.cancel()
        scheduledJob = null
        activeEntry = null
        activeAttempt = null
        entrySpan = null
        attemptSpan = null
        pendingFailure = null
        pendingRoute = null
        ambiguousTerminal = false
    }

    /**
     * Opens an entry with no attempt, so the method is chosen later through startAttempt or
     * startNextAttempt. finishStaleAttempt runs first, so the previous flow is closed or marked
     * ambiguous before its fields are overwritten. A flag it sets carries into this entry, whose
     * finishEntry will then only log and reset.
     */
    @Synchronized
    fun startRoutedEntry(entryType: AuthProvider): String {
        finishStaleAttempt()
        val entryAttemptId = idGenerator.label()
        activeEntry = ActiveEntryAttempt(entryAttemptId, entryType)
        activeAttempt = null
        pendingRoute = null

        trackEntryStarted(entryAttemptId, entryType, source = "routed")
        return entryAttemptId
    }

    /**
     * Opens the entry and its attempt under one shared id, so the attempt's entryAttemptId equals
     * its attemptId. For example, GOOGLE gives entry X and attempt X with GOOGLE/DIRECT. It throws
     * before touching any state when the provider has no direct method. It emits entry_started
     * before attempt_started, so the entry span exists before the attempt span, and then it starts
     * the timeout.
     */
    @Synchronized
    fun startDirectEntry(entryType: AuthProvider): String {
        val methodType = checkNotNull(toMethodType(entryType)) {
            "Entry type ${entryType.value} is not a direct login entry"
        }

        finishStaleAttempt()

        val entryAttemptId = idGenerator.label()
        activeEntry = ActiveEntryAttempt(entryAttemptId, entryType)
        activeAttempt = ActiveMethodAttempt(
            attemptId = entryAttemptId,
            entryAttemptId = entryAttemptId,
            methodType = methodType,
            routeSource = LoginRoute.DIRECT,
        )
        pendingRoute = null

        trackEntryStarted(entryAttemptId, entryType, source = "direct")
        trackAttemptStarted(
            attemptId = entryAttemptId,
            entryAttemptId = entryAttemptId,
            methodType = methodType,
            routeSource = LoginRoute.DIRECT,
        )
        // activeAttempt was assigned just above within this synchronized call, so the !! holds.
        scheduleAttemptTimeout(activeAttempt!!)
        return entryAttemptId
    }

    /**
     * Applies the same precondition as startDirectEntry but opens only the entry, logged with
     * source "direct". No attempt or timeout exists until startAttempt or startNextAttempt runs.
     */
    @Synchronized
    fun startEntryOnly(entryType: AuthProvider): String {
        check(toMethodType(entryType) != null) {
            "Entry type ${entryType.value} is not a direct login entry"
        }

        finishStaleAttempt()

        val entryAttemptId = idGenerator.label()
        activeEntry = ActiveEntryAttempt(entryAttemptId, entryType)
        activeAttempt = null
        pendingRoute = null

        trackEntryStarted(entryAttemptId, entryType, source = "direct")
        return entryAttemptId
    }

    /**
     * Returns null and only logs when no entry is open. An attempt that is still active is closed
     * with pendingFailure's status when there is evidence. Without evidence it is left unfinished
     * and the flow is marked ambiguous. In both cases a new attempt with a fresh id and timeout
     * replaces it.
     */
    @Synchronized
    fun startNextAttempt(methodType: LoginMethod, routeSource: LoginRoute): String? {
        val entry = activeEntry ?: run {
            runCatching {
                diagnostics.diagnosticLogger.info(
                    LogCategory.AUTH,
                    "login_attempt_start_skipped reason={} entry_type={}",
                    "no_active_entry",
                    methodType.value,
                )
            }
            return null
        }
        activeAttempt?.let { attempt ->
            val failure = pendingFailure
            // The old attempt has no evidence, or the flow is already ambiguous, so no status can
            // be given; the flow is marked ambiguous and its timer stopped, while scheduledJob
            // keeps the cancelled job.
            if (ambiguousTerminal || failure == null) {
                ambiguousTerminal = true
                scheduledJob?.cancel()
            } else {
                // stepFailed already turned a blank errorCode into null, so the reason value is
                // reported whenever no code was given.
                finishAttempt(attempt, failure.resolveStatus(), failure.errorCode ?: failure.reason.value)
                scheduledJob?.cancel()
                scheduledJob = null
                activeAttempt = null
                pendingFailure = null
            }
        }

        val attemptId = idGenerator.label()
        activeAttempt = ActiveMethodAttempt(
            attemptId = attemptId,
            entryAttemptId = entry.entryAttemptId,
            methodType = methodType,
            routeSource = routeSource,
        )
        // Any evidence left over belongs to the replaced attempt; clearing it keeps it from
        // deciding the new attempt's status.
        pendingFailure = null
        trackAttemptStarted(attemptId, entry.entryAttemptId, methodType, routeSource)
        scheduleAttemptTimeout(activeAttempt!!)
        return attemptId
    }

    /**
     * Only records the intended method and route in pendingRoute. It emits no telemetry event and
     * starts no timeout, and it returns false when no entry is open.
     */
    @Synchronized
    fun startAttempt(methodType: LoginMethod, routeSource: LoginRoute): Boolean {
        val entry = activeEntry ?: run {
            runCatching {
                diagnostics.diagnosticLogger.info(
                    LogCategory.AUTH,
                    "login_attempt_start_skipped reason={} entry_type={}",
                    "no_active_entry",
                    methodType.value,
                )
            }
            return false
        }
        pendingRoute = PendingMethodAttempt(methodType, routeSource)
        runCatching {
            diagnostics.diagnosticLogger.info(
                LogCategory.AUTH,
                "login_attempt_prepared entry_attempt_id={} entry_type={} route_source={}",
                entry.entryAttemptId,
                methodType.value,
                routeSource.value,
            )
        }
        return true
    }

    /**
     * Method and route come from the active attempt, else from pendingRoute, else they are left
     * out. The failure is kept as evidence only when an attempt is active and the flow is not
     * ambiguous. A blank errorCode is treated as absent in the evidence, the event and the log.
     */
    @Synchronized
    fun stepFailed(
        stage: AuthStep,
        failureType: FailureCategory,
        reason: AuthErrorCode,
        errorCode: String? = null,
        httpStatus: Int? = null,
        retryable: Boolean? = null,
    ) {
        val stepId = idGenerator.label()
        val entry = activeEntry
        val attempt = activeAttempt
        val pendingEntry = pendingRoute
        val methodType = attempt?.methodType ?: pendingEntry?.methodType
        val routeSource = attempt?.routeSource ?: pendingEntry?.routeSource

        if (attempt != null && !ambiguousTerminal) {
            pendingFailure = MethodFailureEvidence(
                failureType = failureType,
                reason = reason,
                errorCode = errorCode?.takeIf { it.isNotBlank() },
            )
        }

        // The id, stage, failure type and reason are always present; entry, attempt, method,
        // route, code, status and retry keys are added only when known.
        val params = mutableMapOf<String, Any>(
            "login_step_failure_id" to stepId,
            "stage" to stage.value,
            "failure_type" to failureType.value,
            "reason" to reason.value,
        )
        if (entry != null) {
            params["entry_attempt_id"] = entry.entryAttemptId
            params["entry_type"] = entry.entryType.value
        }
        if (attempt != null) {
            params["attempt_id"] = attempt.attemptId
        }
        if (methodType != null) {
            params["method_type"] = methodType.value
        }
        if (routeSource != null) {
            params["route_source"] = routeSource.value
        }
        errorCode?.takeIf { it.isNotBlank() }?.let { params["error_code"] = it }
        httpStatus?.let { params["http_status"] = it }
        retryable?.let { params["retryable"] = it }
        // trackEvent records login_step_failed as an availability metric, not a span.
        track("login_step_failed", params)

        runCatching {
            diagnostics.logStepFailed(
                loginStepFailureId = stepId,
                entryAttemptId = entry?.entryAttemptId,
                attemptId = attempt?.attemptId,
                provider = entry?.entryType,
                method = methodType,
                route = routeSource,
                stage = stage,
                failureType = failureType,
                reason = reason,
                errorCode = errorCode?.takeIf { it.isNotBlank() },
                httpStatus = httpStatus,
                retryable = retryable,
            )
        }
    }

    /**
     * With no entry it only logs. With ambiguousTerminal set it logs and resets without any finish
     * events. Otherwise it emits entry_finished and then attempt_finished with the same status and
     * errorCode, and resets.
     */
    @Synchronized
    fun finishEntry(
        status: AuthResult,
        errorCode: String? = null,
    ) {
        val entry = activeEntry
        if (entry == null) {
            runCatching {
                diagnostics.diagnosticLogger.info(
                    LogCategory.AUTH,
                    "login_attempt_finish_skipped reason={} status={}",
                    "no_active_entry",
                    status.label,
                )
            }
            return
        }
        if (ambiguousTerminal) {
            runCatching {
                diagnostics.diagnosticLogger.info(
                    LogCategory.AUTH,
                    "login_attempt_finish_skipped reason={} status={}",
                    "ambiguous_terminal",
                    status.label,
                )
            }
            reset()
            return
        }
        val attempt = activeAttempt
        track(
            "login_entry_finished",
            buildEventParams(
                errorType = errorCode,
                "entry_attempt_id" to entry.entryAttemptId,
                "entry_type" to entry.entryType.value,
                "status" to status.label,
            ),
        )
        runCatching {
            diagnostics.diagnosticLogger.info(
                LogCategory.AUTH,
                "login_entry_finished entry_attempt_id={} entry_type={} status={} error_type={}",
                entry.entryAttemptId,
                entry.entryType.value,
                status.label,
                errorCode ?: "none",
            )
        }
        // The attempt closes with the entry's status and code; pendingFailure is not consulted
        // here.
        attempt?.let { finishAttempt(it, status, errorCode) }
        reset()
    }

    /**
     * Emits login_attempt_finished, which completes attemptSpan in trackEvent, and writes a
     * diagnostic log. It clears no state, so callers must drop activeAttempt themselves. The
     * event's entry_type holds the method value.
     */
    private fun finishAttempt(
        attempt: ActiveMethodAttempt,
        status: AuthResult,
        errorCode: String?,
    ) {
        track(
            "login_attempt_finished",
            buildEventParams(
                errorType = errorCode,
                "attempt_id" to attempt.attemptId,
                "entry_attempt_id" to attempt.entryAttemptId!!,
                "entry_type" to attempt.methodType.value,
                "route_source" to attempt.routeSource.value,
                "status" to status.label,
            ),
        )
        runCatching {
            diagnostics.logAttemptFinished(
                attemptId = attempt.attemptId,
                entryAttemptId = attempt.entryAttemptId,
                methodType = attempt.methodType,
                routeSource = attempt.routeSource,
                status = status,
                errorType = errorCode,
            )
        }
    }

    /**
     * source appears only in the diagnostic log, not in the telemetry event.
     */
    private fun trackEntryStarted(entryAttemptId: String, entryType: AuthProvider, source: String?) {
        track(
            "login_entry_started",
            mapOf(
                "entry_attempt_id" to entryAttemptId,
                "entry_type" to entryType.value,
            ),
        )
        runCatching {
            diagnostics.diagnosticLogger.info(
                LogCategory.AUTH,
                "login_entry_started entry_attempt_id={} entry_type={} source={}",
                entryAttemptId,
                entryType.value,
                source.toString(),
            )
        }
    }

    /**
     * The event's entry_type key holds the method value, matching what finishAttempt sends.
     */
    private fun trackAttemptStarted(
        attemptId: String,
        entryAttemptId: String,
        methodType: LoginMethod,
        routeSource: LoginRoute,
    ) {
        track(
            "login_attempt_started",
            mapOf(
                "attempt_id" to attemptId,
                "entry_attempt_id" to entryAttemptId,
                "entry_type" to methodType.value,
                "route_source" to routeSource.value,
            ),
        )
        runCatching {
            diagnostics.diagnosticLogger.info(
                LogCategory.AUTH,
                "login_attempt_started attempt_id={} entry_attempt_id={} entry_type={} route_source={}",
                attemptId,
                entryAttemptId,
                methodType.value,
                routeSource.value,
            )
        }
    }

    /**
     * Runs before every new entry. With fallbackSink set and either no attempt or an attempt with
     * evidence, the attempt is closed from that evidence and the ambiguous flag is cleared.
     * Without fallbackSink, an open entry or attempt marks the flow ambiguous even when evidence
     * exists. activeEntry and activeAttempt are left for the caller to overwrite.
     */
    private fun finishStaleAttempt() {
        val fallback = fallbackSink
        val attempt = activeAttempt
        val failure = pendingFailure
        // 仅在配置了 fallbackSink 时结清上一次尝试；否则若仍有进行中的入口或尝试，则标记终态不明确
        val resolved = fallback != null && (attempt == null || failure != null)
        if (resolved) {
            if (attempt != null && failure != null) {
                finishAttempt(
                    attempt = attempt,
                    status = failure.resolveStatus(),
                    errorCode = failure.errorCode ?: failure.reason.value,
                )
            }
            ambiguousTerminal = false
        } else {
            if (activeEntry != null || attempt != null) {
                ambiguousTerminal = true
            }
        }
        // The timer is cancelled in both branches, so the old attempt's timeout job is stopped
        // before the new entry begins.
        scheduledJob?.cancel()
        pendingFailure = null
        pendingRoute = null
    }

    /**
     * Span and metric work and event delivery are in separate runCatching blocks, so a failure in
     * one does not skip the other. With no resolver the raw params go out. Otherwise the market
     * and invitation flag are merged in with plus, so an extras key replaces a params key of the
     * same name.
     */
    private fun track(eventName: String, params: Map<String, Any>) {
        runCatching {
            trackEvent(eventName, params)
        }
        val invitationCodeResolver = invitationCodeProvider
        val sink = fallbackSink
        runCatching {
            if (invitationCodeResolver == null) {
                if (sink != null) {
                    sink.recordEvent(eventName, params)
                } else {
                    telemetry.track(eventName, params)
                }
                // runCatching is inline, so this return leaves track itself and skips the
                // enrichment below.
                return
            }
            if (eventName == "login_entry_started") {
                // A throwing resolver yields null, so events carry no has_invitation_code until a
                // later entry resolves it.
                hasInvitationCode = runCatching {
                    invitationCodeResolver.invoke()
                }.getOrNull()
            }
            val extras = mutableMapOf<String, Any>()
            runCatching { resolveCloudCountry() }
                .getOrNull()
                ?.let { country -> extras["market"] = country }
            hasInvitationCode?.let { hasCode ->
                extras["has_invitation_code"] = hasCode
            }
            if (sink != null) {
                sink.recordEvent(eventName, params.plus(extras))
            } else {
                telemetry.track(eventName, params.plus(extras))
            }
        }
    }

    /**
     * started events open spans and store them in entrySpan or attemptSpan, and finished events
     * complete the stored span. A missing id leaves the span null, so its completion does nothing.
     * Other events match no branch and are ignored, except login_step_failed.
     */
    private fun trackEvent(eventName: String, params: Map<String, Any>) {
        val entryAttemptId = params["entry_attempt_id"] as? String
        val attemptId = params["attempt_id"] as? String
        when (eventName) {
            "login_entry_started" -> {
                entrySpan = if (entryAttemptId != null) {
                    TechnicalOperations.start(technicalTelemetry, "login_entry", entryAttemptId) { params }
                } else {
                    null
                }
            }
            "login_entry_finished" -> {
                completeSpan(entrySpan, params)
            }
            "login_attempt_started" -> {
                attemptSpan = if (attemptId != null) {
                    // The attempt span is also given the entry id from the params, which may be
                    // null.
                    TechnicalOperations.start(technicalTelemetry, "login_attempt", attemptId, entryAttemptId) { params }
                } else {
                    null
                }
            }
            "login_attempt_finished" -> {
                completeSpan(attemptSpan, params)
            }
            "login_step_failed" -> technicalTelemetry.recordMetric(
                eventName,
                MetricKind.AVAILABILITY,
            ) { params }
        }
    }

    /**
     * Only one timeout job is tracked at a time: the previous one is cancelled before
     * AttemptTimeoutTask is launched for this attempt on the Default dispatcher.
     */
    private fun scheduleAttemptTimeout(attempt: ActiveMethodAttempt) {
        val generation = scope
        val bootstrap = AttemptTimeoutTask(this, attempt)
        scheduledJob?.cancel()
        scheduledJob = generation.launch { bootstrap.run() }
    }
}
