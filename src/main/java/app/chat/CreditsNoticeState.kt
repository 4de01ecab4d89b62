/*
 * Loads two credits-notice dismissal flags from an encrypted preference store into state flows
 * once, at construction. A flag counts as dismissed only when its stored value is exactly "1". Any
 * storage failure is logged and treated as dismissed. The free-model flag also migrates from older
 * prefixed keys into a single key.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import kotlinx.coroutines.flow.MutableStateFlow

class CreditsNoticeState(internal val store: EncryptedPrefsStore) {
    val cloudDismissed: MutableStateFlow<Boolean>
    val freeDismissed: MutableStateFlow<Boolean>

    init {
        cloudDismissed = MutableStateFlow(
            try {
                // A missing key or any value other than "1" leaves the cloud notice shown.
                store.get("composer.cloud_sandbox_credits.dismissed.v1") == "1"
            } catch (e: Exception) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "credits_notice kind=cloud operation=read storage_failed=true",
                    null as Throwable?,
                )
                // A failed read hides the notice instead of showing it.
                true
            }
        )
        // The whole read-and-migrate sequence runs under the instance lock.
        val freeInitial = synchronized(this) {
            try {
                // A stored value settles the flag without migration, so "0" gives false.
                store.get("new_task.free_model_credits.dismissed.v1")?.let { it == "1" }
                    ?: run {
                        // Only a missing key triggers migration: one "1" among the prefixed keys
                        // marks it dismissed.
                        val old = store.keysWithPrefix("new_task.free_model_credits.dismissed.v1:")
                            .any { key -> store.get(key) == "1" }
                        // Writing the result makes later constructions take the direct-read path.
                        store.putCommit(
                            "new_task.free_model_credits.dismissed.v1",
                            if (old) "1" else "0"
                        )
                        AppLogger.log(
                            LogLevel.INFO,
                            "Alnevio.State",
                            "credits_notice migrated=true dismissed=$old revision=1",
                            null as Throwable?,
                        )
                        old
                    }
            } catch (e: Exception) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "credits_notice kind=free operation=read storage_failed=true",
                    null as Throwable?,
                )
                // This also covers a failed migration write, so the flag is true.
                true
            }
        }
        freeDismissed = MutableStateFlow(freeInitial)
    }
}
