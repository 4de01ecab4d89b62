/*
 * Pairs a file on disk with its NativeCrashDiagnosticFile metadata.
 */
package app.diagnostics

import com.alnevio.mobile.core.support.NativeCrashDiagnosticFile
import java.io.File

data class NativeCrashZipFile(
    val file: File,
    val metadata: NativeCrashDiagnosticFile,
)
