/*
 * Result holder carrying the error message of a failed report.
 */
package app.diagnostics

import app.chat.ErrorMessage

internal data class ReportFailed(
    val error: ErrorMessage,
) : ResultHolder() {
    override fun toString(): String = "Failed(error=$error)"
}
