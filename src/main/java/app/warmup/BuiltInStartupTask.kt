package app.warmup

import app.startup.ExecutionMode
import app.startup.StartupTask
import com.alnevio.mobile.AlnevioApplication

/**
 * The graph's two built-in startup entries (key 2), variant 0 and 1, two separate entries of the
 * set. No file holds a body for them; they take their place in each pass after logging.
 */
class BuiltInStartupTask(private val variant: Int) : StartupTask {
    override val id: String get() = "builtIn$variant"
    override val dependencies: Set<String> get() = setOf("logging")
    override val isDeferred: Boolean get() = variant == 1
    override val executionMode: ExecutionMode get() = ExecutionMode.IDLE
    override val traceName: String? get() = null
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) = Unit
}
