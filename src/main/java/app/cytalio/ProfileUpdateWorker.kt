/*
 * Drains profile-name updates one at a time: each retry signal from the channel makes it pick the
 * store's cached name, else the first pending name, then launch a ProfileNameUpdate child and wait
 * for it. The name and job in flight are exposed through the shared Refs and cleared after each
 * job.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.session2.account
import app.cytalio.QbotProfileEvents as AccountRepository

class ProfileUpdateWorker(
        private val retryHandler: Channel<Unit>,
        private val updater: AccountRepository,
        private val profileKey: SourceKey,
        private val pendingKeys: LinkedHashSet<String>,
        private val activeName: Ref.ObjectRef<String?>,
        private val activeJob: Ref.ObjectRef<Job?>,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // Every signal works through the pending names while updates are allowed
            for (signal in retryHandler) {
                // A null or false answer stops draining until the next signal.
                while (updater.canAccess(profileKey) == true) {
                    val cachedName = updater.profileStore.cachedName(profileKey.account.userId, profileKey.base)
                    val name = cachedName ?: pendingKeys.firstOrNull() ?: break
                    // Removing a cached name that is not pending leaves the set unchanged.
                    pendingKeys.remove(name)
                    activeName.element = name
                    val job = scope.launch(block = ProfileNameUpdate(cachedName, updater, profileKey, name))
                    activeJob.element = job
                    try {
                        job.join()
                    } catch (e: CancellationException) {
                        // Rethrows only when this worker itself is cancelled; a cancelled child
                        // job just moves on to the next name.
                        currentCoroutineContext().ensureActive()
                    } catch (e: Exception) {
                        AppLogger.log(LogLevel.INFO, "Nimbus.State", "qbot profile event=system_update_failed")
                        // Any other failure requests a refresh and stops draining until another
                        // signal arrives.
                        updater.signalRefresh()
                        break
                    } finally {
                        activeJob.element = null
                        activeName.element = null
                    }
                }
            }
        }
    }
