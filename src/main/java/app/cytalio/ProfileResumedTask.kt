package app.cytalio

import kotlinx.coroutines.CoroutineScope

/**
 * The profile page's work while it is resumed: its profile is loaded again on each resume
 * ([QbotProfileViewModel.onPageResumed]). The second argument is the frame's continuation slot.
 */
class ProfileResumedTask(
    private val viewModel: QbotProfileViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onPageResumed()
    }
}
