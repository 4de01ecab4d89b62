/*
 * Reruns the benefits summary refresh each time the owner reaches RESUMED and cancels it when the
 * owner drops below, but only while enabled and visible both hold.
 */
package app.benefits

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun lifecycleResumeCoroutine(
    enabled: Boolean,
    visible: Boolean,
    owner: LifecycleOwner,
    repository: BenefitsCenterScreen,
    cachedState: MutableState<Int?>,
) {
    if (enabled && visible) {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            summaryCacheCoroutine(source = repository, cachedState = cachedState)
        }
    }
}
