package app.cytalio

import java.io.File

/**
 * Where a QBot profile's avatar files come from: finds a file already held for a key, fetches one
 * for a url, and runs the actions that write the results back against this same source.
 */
interface FileSource {
    /** The file held for the key, or null when there is none. */
    suspend fun findFile(key: String): File?

    /** The file for the avatar url, or null when none could be had. */
    suspend fun fetchFile(url: String): File?

    /** Runs an action (a result write-back) on this source. */
    fun runSourceAction(action: () -> Any?)
}
