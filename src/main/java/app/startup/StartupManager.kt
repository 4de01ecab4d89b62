package app.startup

import android.os.SystemClock
import app.log.AppLog
import com.alnevio.mobile.AlnevioApplication

/**
 * Executes the startup tasks of one phase in dependency order.
 */
class StartupManager(
    private val tasks: Set<StartupTask>,
    private val executors: StartupExecutors,
    private val tracer: StartupTracer,
) {
    var started = false

    /**
     * Executes all startup tasks for the given phase (deferred or not).
     */
    fun runTasks(application: AlnevioApplication, deferredPhase: Boolean) {
        val phaseStartTime = SystemClock.elapsedRealtime()

        // Only the tasks whose isDeferred matches the requested phase
        val phaseTasks = tasks.filter { it.isDeferred == deferredPhase }

        // Lookups go only to tasks in this phase; a dependency on a task of the other phase is
        // dropped by mapNotNull.
        val tasksById = phaseTasks.associateBy { it.id }

        // Topological sort preserving declaration order and respecting dependencies
        val sorted = mutableListOf<StartupTask>()
        // A missing entry counts as unvisited.
        val visited = hashMapOf<String, Int>() // 0=unvisited, 1=in-progress, 2=visited

        fun visit(task: StartupTask) {
            when (visited[task.id]) {
                VISITED -> return
                // Reaching a task still in progress means a dependency cycle, and startup fails.
                IN_PROGRESS -> error("startup cycle: ${task.id}")
                null, UNVISITED -> { /* proceed to visit */ }
            }
            visited[task.id] = IN_PROGRESS
            task.dependencies
                .mapNotNull(tasksById::get)
                .forEach(::visit)
            // Marked after its dependencies so each task is added to sorted only once, after them.
            visited[task.id] = VISITED
            sorted.add(task)
        }

        // Visiting in declaration order keeps independent tasks in their declared order.
        for (it in phaseTasks) {
            visit(it)
        }

        // MAIN tasks run inline; ASYNC and IDLE tasks are handed to their executors.
        sorted.filter { it.executionMode == ExecutionMode.MAIN }.forEach { task ->
            runTask(task, application, !deferredPhase)
        }
        // Async and idle tasks start only after all main tasks have finished inline.
        sorted.filter { it.executionMode == ExecutionMode.ASYNC }.forEach { task ->
            executors.async(StartupStep(this, task, application, 0))
        }
        sorted.filter { it.executionMode == ExecutionMode.IDLE }.forEach { task ->
            executors.idle(StartupStep(this, task, application, 1))
        }
    }

    /**
     * Executes a single task, traced when [isMainPhase] is set.
     */
    fun runTask(task: StartupTask, application: AlnevioApplication, isMainPhase: Boolean) {
        // Only the non-deferred phase is traced; deferred tasks get no trace name.
        val traceName = if (isMainPhase) task.traceName else null

        // Begin trace if enabled; tracer failures are ignored
        traceName?.let { runCatching { tracer.begin(it) } }

        val taskStartTime = SystemClock.elapsedRealtime()

        // A critical task's failure skips tracer.end, leaving its trace section open.
        try {
            // Execute the task
            task.execute(application)
        } catch (t: Throwable) {
            // Only failures of critical tasks propagate; others are logged and startup goes on.
            if (task.isCritical) throw t
            val tree = AppLog.tree
            tree.tag("Startup")
            tree.log("startup task %s failed (non-fatal)", t, task.id)
        }

        // End trace if enabled
        traceName?.let { runCatching { tracer.end(it) } }
    }

    companion object {
        private const val UNVISITED = 0
        private const val IN_PROGRESS = 1
        private const val VISITED = 2
    }
}
