/*
 * When enabled, this runs a qbot notification hint sync each time the lifecycle owner reaches
 * RESUMED. The repeatOnLifecycle call cancels that block whenever the owner drops below RESUMED,
 * and it suspends until the lifecycle is destroyed.
 */
package app.cytalio

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.NavigationController

internal class LifecycleResumeTask(
    private val enabled: Boolean,
    private val lifecycle: LifecycleOwner,
    private val context: Context,
    private val repository: CompletionRequest,
    private val config: NavigationController,
    private val visible: MutableState<Boolean>,
) {
    suspend fun run() {
        if (enabled) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                QbotNotificationHintSync(context, repository, config, visible, null).run()
            }
        }
    }
}
