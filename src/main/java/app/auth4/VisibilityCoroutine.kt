/*
 * Fills two boolean cells with the current foreground state. It hands them, with the scope and
 * module, to a StateCollector on the visibility stream, and suspends while that stream runs.
 */
package app.auth4

import app.session.StateCollector
import kotlinx.coroutines.CoroutineScope

internal class VisibilityCoroutine(private val module: MobilePolicyModule) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val visibility = module.visibility
        val wasForeground = kotlin.jvm.internal.Ref.BooleanRef()
        wasForeground.element = visibility.isForeground()
        val lastForeground = kotlin.jvm.internal.Ref.BooleanRef()
        lastForeground.element = wasForeground.element
        visibility.stateReader.collect(StateCollector(lastForeground, wasForeground, scope, module, 7))
    }
}
