package app.data.room

import androidx.arch.core.executor.ArchTaskExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor : Executor {
    private var active: Runnable? = null
    private val tasks = ArrayDeque<Runnable>()
    private val lock = Any()

    /**
     * Called after each task ends; with an empty queue active becomes null, so the next execute
     * starts dispatching again.
     */
    fun scheduleNext() {
        synchronized(lock) {
            val next = tasks.poll()
            active = next
            if (next != null) {
                ArchTaskExecutor.getInstance().executeOnDiskIO(next)
            }
        }
    }

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(
                Runnable {
                    try {
                        command.run()
                    } finally {
                        scheduleNext()
                    }
                }
            )
            // Only starts a chain when none is running, keeping at most one task on the disk
            // executor at a time.
            if (active == null) {
                scheduleNext()
            }
        }
    }
}
