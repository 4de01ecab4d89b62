/*
 * Runs ProfileResumedTask each time the lifecycle reaches RESUMED and cancels it when the
 * lifecycle falls below that state.
 */
package app.cytalio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * 开启时在生命周期处于 RESUMED 期间运行资料页任务的协程。
 */
class WhenResumedCoroutine(
  private val viewModel: QbotProfileViewModel,
  private val lifecycle: Lifecycle,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is read once at start; when it is false the coroutine ends at once.
        if (viewModel.refreshOnResume) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, ProfileResumedTask(viewModel, null))
        }
    }
}
