/*
 * A log file picked for a bundle, with its zip path and size.
 */
package app.diagnostics

import java.io.File

internal data class DiagnosticLogFile(
    val file: File,
    val zipPath: String,
    val sizeBytes: Long,
    val dateDir: String?
)
