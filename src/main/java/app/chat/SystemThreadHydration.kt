package app.chat

import kotlinx.coroutines.Job

/**
 * Holds a system-thread hydration [job] together with its [sessionStatus].
 */
internal data class SystemThreadHydration(
    val job: Job,
    val sessionStatus: String?,
)
