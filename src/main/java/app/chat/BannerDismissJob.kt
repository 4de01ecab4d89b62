package app.chat

import androidx.compose.runtime.State

/**
 * Hands [navigationSnapshot] to the current binding when it belongs to [environmentId],
 * unless [suppressed] is set.
 */
class BannerDismissJob(
    private val suppressed: Boolean,
    private val navigationSnapshot: NewTaskComposerConfiguration?,
    private val environmentId: String?,
    private val sizingAction: State<HomeComposerBinding?>,
) {
    operator fun invoke() {
        // When suppressed, nothing is delivered even if the snapshot matches.
        if (!suppressed) {
            // A null snapshot, an environment mismatch, or no current binding each end the call
            // silently.
            navigationSnapshot?.takeIf {
                it.environmentId == environmentId
            }?.let { notice ->
                sizingAction.value?.let { binding ->
                    binding.onConfigurationChange(notice)
                }
            }
        }
    }
}
