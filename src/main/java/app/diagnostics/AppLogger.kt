package app.diagnostics

import app.logging.DefaultLogger

object AppLogger {
    var logger: Logger2 = DefaultLogger(5)

    @JvmStatic
    fun log(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable? = null,
    ) {
        // Levels map onto differently named logger methods; the pairing here decides the real
        // output level, so change it only alongside Logger2.
        when (level) {
            LogLevel.DEBUG -> logger.logError(tag, message, throwable)
            LogLevel.INFO -> logger.logWarn(tag, message, throwable)
            LogLevel.WARN -> logger.logDebug(tag, message, throwable)
            LogLevel.ERROR -> logger.logInfo(tag, message, throwable)
        }
    }

    fun info(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.INFO, tag, message, throwable)

    /** An entry at the given level, under the other name its callers use for [log]. */
    fun write(level: LogLevel, tag: String, message: String, throwable: Throwable? = null) = log(level, tag, message, throwable)

    /** An info entry, in the form callers that give no level use. */
    fun log(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.INFO, tag, message, throwable)

    /** This object, under the name the callers that reached it as an instance use. */
    @JvmField val instance: AppLogger = this

    /**
     * The tagged logger, under the names its callers reach it by (delegate, shared, sink, output,
     * tagged): each method takes a tag, a message and an optional throwable and logs at its level.
     */
    val delegate: Delegate get() = Delegate
    val shared: Delegate get() = Delegate
    val sink: Delegate get() = Delegate
    val output: Delegate get() = Delegate
    val tagged: Delegate get() = Delegate
    val defaultLogger: Delegate get() = Delegate
    /** The event log (NavigationSelectionHandler's `events.record`). */
    val events: Delegate get() = Delegate
    /** The app log at a given level (ActionLambda4 kind 17's `primary.write(message, level)`). */
    val primary: Delegate get() = Delegate

    /** An app-level message without a tag of its own. */
    fun record(message: String) = logApp(message)

    fun record(tag: String, message: String, throwable: Throwable?) = log(LogLevel.INFO, tag, message, throwable)

    object Delegate {
        fun log(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.INFO, tag, message, throwable)

        fun info(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.INFO, tag, message, throwable)

        fun i(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.INFO, tag, message, throwable)

        fun logWithTag(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.INFO, tag, message, throwable)

        fun write(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.INFO, tag, message, throwable)

        /** An app-level line at [level] (the app tag, as [logApp] writes; a guess: the caller names no tag). */
        fun write(message: String, level: LogLevel) = AppLogger.log(level, "Alnevio.App", message, null)

        fun record(message: String) = AppLogger.logApp(message)

        fun record(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.INFO, tag, message, throwable)

        fun d(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.DEBUG, tag, message, throwable)

        fun warn(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.WARN, tag, message, throwable)

        fun error(tag: String, message: String, throwable: Throwable?) = AppLogger.log(LogLevel.ERROR, tag, message, throwable)
    }

    fun debug(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.DEBUG, tag, message, throwable)

    fun network(tag: String, message: String) = log(LogLevel.DEBUG, tag, message, null)

    fun warn(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.WARN, tag, message, throwable)

    /** A warning of the voice log (its callers' messages are the realtime voice's steps). */
    fun warn(message: String, throwable: Throwable?) = warnVoice(message, throwable)

    fun error(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.ERROR, tag, message, throwable)

    object Tag {
        const val Auth = "Alnevio.Auth"
    }

    fun trace(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.DEBUG, tag, message, throwable)

    fun authWire(tag: String, message: String) = log(LogLevel.DEBUG, tag, message)

    fun logWindow(s: String) = logger.logWarn("Alnevio.Window", s, null)

    /**
     * Every app message is written as-is, whatever its prefix.
     */
    fun logApp(s: String) {
        // Telemetry classification; the result is not used.
        val isTelemetry = s.startsWith("technical_event ") ||
            s.startsWith("technical_telemetry ") ||
            s.startsWith("telemetry stage=debug_upload_blocked ")
        logger.logWarn("Alnevio.App", s, null)
    }

    fun warnApp(s: String) = logger.logDebug("Alnevio.App", s, null)

    fun infoApp(s: String) = log(LogLevel.INFO, "Alnevio.App", s, null)

    /** An app-level verbose line (the task list refresh coordinator's, FunctionDispatch kind 10), written as-is. */
    fun v(s: String) = logApp(s)

    /** A network stage's line under [tag] (CacheStartCoroutine's QCS stages). */
    fun logNetwork(tag: String, message: String) = log(LogLevel.INFO, tag, message, null)

    /** An app-level message with the throwable (if any) that goes with it. */
    fun log(throwable: Throwable?, message: String) = log(LogLevel.INFO, "Alnevio.App", message, throwable)

    fun logAuth(s: String) = logger.logWarn("Alnevio.Auth", s, null)

    fun debugAuthWire(s: String) = logger.logError("Alnevio.AuthWire", s, null)

    fun debugCache(s: String) = logCache(s, LogLevel.DEBUG)

    fun warnCache(exception: Exception?, s: String) = log(LogLevel.WARN, "Alnevio.Cache", s, exception)

    // The message window's log (JumpToLatestAction).
    fun infoWindow(s: String) = log(LogLevel.INFO, "Alnevio.Window", s, null)

    fun errorFeedback(s: String, exception: Throwable?) = log(LogLevel.ERROR, "Alnevio.Feedback", s, exception)

    fun warnNav(s: String) = log(LogLevel.WARN, "Alnevio.Nav", s, null)

    fun debugNotification(s: String) = logger.logError("Alnevio.Notification", s, null)

    fun logPerf(s: String) = logger.logWarn("Alnevio.Perf", s, null)

    fun infoSend(s: String) = logSend(s, LogLevel.INFO)

    fun warnSend(exception: Exception?, s: String) = log(LogLevel.WARN, "Alnevio.Send", s, exception)

    fun logSettings(s: String) = logger.logWarn("Alnevio.Settings", s, null)

    fun debugSse(s: String) = logSse(s, LogLevel.DEBUG)

    fun warnSse(s: String, exception: Throwable?) = log(LogLevel.WARN, "Alnevio.SSE", s, exception)

    fun warnVoice(s: String, exception: Throwable?) = log(LogLevel.WARN, "Alnevio.Voice", s, exception)

    fun errorWebView(s: String) = log(LogLevel.ERROR, "Alnevio.WebView", s, null)

    fun infoWebView(s: String) = log(LogLevel.INFO, "Alnevio.WebView", s, null)

    fun logCache(s: String, logLevel: LogLevel) = log(logLevel, "Alnevio.Cache", s, null)

    fun infoFeedback(s: String) = log(LogLevel.INFO, "Alnevio.Feedback", s, null)

    /** A user event (the voice history's feedback open), logged as feedback. */
    fun logEvent(s: String) = infoFeedback(s)

    /** A user event by name (MultiCaseLambda kind 16, the automation's cron input focused). */
    fun trackEvent(name: String) = logEvent(name)

    fun infoNav(s: String) = log(LogLevel.INFO, "Alnevio.Nav", s, null)

    fun logSend(s: String, logLevel: LogLevel) = log(logLevel, "Alnevio.Send", s, null)

    fun logSse(s: String, logLevel: LogLevel) = log(logLevel, "Alnevio.SSE", s, null)

    fun infoState(s: String) = log(LogLevel.INFO, "Alnevio.State", s, null)

    fun infoVoice(s: String) = log(LogLevel.INFO, "Alnevio.Voice", s, null)

    fun debugVoice(s: String) = log(LogLevel.DEBUG, "Alnevio.Voice", s, null)

    fun debugWebView(s: String) = log(LogLevel.DEBUG, "Alnevio.WebView", s, null)

    fun d(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.DEBUG, tag, message, throwable)

    fun i(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.INFO, tag, message, throwable)

    fun w(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.WARN, tag, message, throwable)

    fun e(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.ERROR, tag, message, throwable)

    /** A warning line under [tag], as the crash reporting's device header update writes it (ProfileSignInTracker). */
    fun logWarn(tag: String, message: String) = logger.logWarn(tag, message, null)

    /** An info line under [tag], as the crash reporting's device header update writes its failure (ProfileSignInTracker). */
    fun logInfo(tag: String, message: String) = logger.logInfo(tag, message, null)

    /** The logger itself, as the web link preview sheet reaches it. */
    fun getInstance(): AppLogger = this
}
