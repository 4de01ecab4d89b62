/*
 * Saves a draft after a 150 ms delay and keeps looping while requestedVersion differs from
 * completedVersion. Each pass copies the version and draft under the lock, calls repository, then
 * records that version as completed. Closing the saver or catching up clears job and ends the
 * loop. Any other exception is stored in failure, clears job and is logged by type.
 */
package app.cytalio

import app.diagnostics.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun DraftSaveJob(saver: DraftSaver) {
    var failure: Exception? = null

    try {
        delay(150L)
        while (true) {
            val snapshot = synchronized(saver.lock) {
                when {
                    saver.closed -> {
                        saver.job = null
                        null
                    }

                    saver.requestedVersion != saver.completedVersion -> {
                        Pair(saver.requestedVersion, saver.draft)
                    }

                    else -> {
                        saver.job = null
                        null
                    }
                }
            }
            if (snapshot == null) {
                break
            }
            // Called outside the lock, so requests that arrive meanwhile change requestedVersion
            // and cause another pass.
            saver.repository(snapshot.second)
            synchronized(saver.lock) {
                saver.completedVersion = snapshot.first
            }
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        failure = error
    }

    failure?.let { error ->
        synchronized(saver.lock) {
            saver.failure = error
            saver.job = null
        }
        AppLogger.debugCache("qbot_draft event=save_failed category=${error.javaClass.simpleName}")
    }
}
