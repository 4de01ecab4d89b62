/*
 * Picks one of four executor qualifiers (main, io, background, default) from an integer id. When
 * create is called, it fetches the Executor registered under that qualifier from the container and
 * wraps it in a new ExecutorScheduler. Ids 0, 1 and 2 each select their own qualifier; any other
 * id falls back to the default one.
 */
package app.executor

import app.components.ComponentFactory
import app.components.QualifiedKey
import app.dispatch.ExecutorScheduler
import app.qualifiers.BackgroundQualifier
import app.qualifiers.DefaultQualifier
import app.qualifiers.IoQualifier
import app.qualifiers.MainQualifier
import app.report.ComponentContainer
import java.util.concurrent.Executor

/**
 * Builds an ExecutorScheduler over the Executor registered under the qualifier that [id] selects.
 */
class ExecutorProvider(val id: Int) : ComponentFactory<ExecutorScheduler> {

    override fun create(container: ComponentContainer): ExecutorScheduler {
        return when (id) {
            0 ->
                ExecutorScheduler(
                    container.get(QualifiedKey(MainQualifier::class.java, Executor::class.java)),
                )
            1 ->
                ExecutorScheduler(
                    container.get(QualifiedKey(IoQualifier::class.java, Executor::class.java)),
                )
            2 ->
                ExecutorScheduler(
                    container.get(QualifiedKey(BackgroundQualifier::class.java, Executor::class.java)),
                )
            else ->
                ExecutorScheduler(
                    container.get(QualifiedKey(DefaultQualifier::class.java, Executor::class.java)),
                )
        }
    }

    /**
     * These shared instances cover ids 0 to 3. Id 3 has no branch of its own in create and reaches
     * the else branch, like any unlisted id.
     */
    companion object {
        @JvmField val mainExecutor: ExecutorProvider = ExecutorProvider(0)
        @JvmField val ioExecutor: ExecutorProvider = ExecutorProvider(1)
        @JvmField val backgroundExecutor: ExecutorProvider = ExecutorProvider(2)
        @JvmField val defaultExecutor: ExecutorProvider = ExecutorProvider(3)
    }
}
