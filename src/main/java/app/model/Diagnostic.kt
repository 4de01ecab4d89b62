package app.model

/** Diagnostic for a request: its source, body length and number of skipped inputs. */
data class Diagnostic(
    val requestID: String,
    val source: DiagnosticSource,
    val bodyLen: Int,
    val skippedInputs: Int,
)
