/*
 * Runs the notification settings view model's resume work, tied to an owner's lifecycle.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class LifecycleCollector(private val owner: LifecycleOwner,
                private val collector: NotificationSettingsViewModel,
            ) {

                suspend fun run() {
                    // Suspends until the lifecycle is destroyed. It calls onResumed each time the
                    // owner reaches RESUMED and cancels that call when the owner drops below.
                    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        collector.onResumed()
                    }
                }
    }
