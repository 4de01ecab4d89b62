package app.cytalio.ui

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Makes the worker threads of the analytics executors (TaskExecutor): numbered, at the given priority. */
class PriorityThreadFactory(private val priority: Int) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(task: Runnable): Thread =
        Thread(task, "priority-$priority-${count.incrementAndGet()}").also { it.priority = priority }
}
