package app.init

import app.diagnostics.DiagnosticsCollector
import app.startup.ExecutionMode
import app.startup.StartupTask
import com.alnevio.mobile.AlnevioApplication

/**
 * The graph's two diagnostics startup tasks (key 2): one around the diagnostics collector, run in
 * the consented pass, and one with no argument, run in the first pass. No file holds a body for
 * either; both only mark their place in the startup order after the logging task.
 */
class DiagnosticsStartupTask private constructor(private val collector: DiagnosticsCollector?, unused: Int) :
    StartupTask {
    constructor(collector: Any) : this(collector as DiagnosticsCollector, 0)

    constructor() : this(null, 0)

    override val id: String get() = if (collector != null) "diagnosticsCollector" else "diagnostics"
    override val dependencies: Set<String> get() = setOf("logging")
    override val isDeferred: Boolean get() = collector != null
    override val executionMode: ExecutionMode get() = ExecutionMode.ASYNC
    override val traceName: String? get() = null
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) = Unit
}
