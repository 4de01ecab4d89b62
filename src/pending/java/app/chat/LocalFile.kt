package app.chat

import java.io.File

/**
 * Wraps a file so it can be passed wherever Marker4 is accepted.
 */
internal data class LocalFile(
    val file: File,
) : Marker4
