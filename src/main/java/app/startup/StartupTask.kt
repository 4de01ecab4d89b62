package app.startup

import com.alnevio.mobile.AlnevioApplication

/**
 * One unit of work run at app start by [StartupManager]: ordered after its dependencies within
 * its phase, run where executionMode says, traced under traceName when set; only a critical
 * task's failure stops startup.
 */
interface StartupTask {
    val id: String
    val dependencies: Set<String>
    val isDeferred: Boolean
    val executionMode: ExecutionMode
    val traceName: String?
    val isCritical: Boolean

    fun execute(application: AlnevioApplication)
}
