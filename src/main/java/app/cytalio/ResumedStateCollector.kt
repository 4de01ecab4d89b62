/*
 * Runs ProfileResumedTask on every resume, but only if the profile is writable and was not already
 * shown; both are checked once at start, otherwise it returns at once.
 */
package app.cytalio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class ResumedStateCollector(
    private val profile: QbotProfileViewModel,
    private val alreadyShown:Boolean,
    private val lifecycleOwner: LifecycleOwner,
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (profile.profileWritable && !alreadyShown) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, ProfileResumedTask(profile))
        }

        return Unit
    }
}
