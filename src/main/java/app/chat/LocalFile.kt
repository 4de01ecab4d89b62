package app.chat

import java.io.File

/**
 * Wraps a file so it can be passed wherever a PayloadSource is accepted.
 */
internal data class LocalFile(
    val file: File,
) : PayloadSource
