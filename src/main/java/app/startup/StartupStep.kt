package app.startup

import com.alnevio.mobile.AlnevioApplication

/**
 * One ASYNC (variant 0) or IDLE (variant 1) startup task, handed to [StartupExecutors] by
 * StartupManager.runTasks; either way it runs the task untraced, as the deferred phase does.
 */
class StartupStep(
    private val manager: StartupManager,
    private val task: StartupTask,
    private val application: AlnevioApplication,
    private val variant: Int,
) : Runnable {
    override fun run() {
        manager.runTask(task, application, false)
    }
}
