package app.model

/** Where a diagnostic came from. */
enum class DiagnosticSource {
    WRITE,
    UNAVAILABLE,
}
