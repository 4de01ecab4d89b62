package app.telemetry

/**
 * Outcome of a technical operation such as a page open; value is the status attribute reported.
 */
enum class PageOpenResult(val value: String) {
    START("start"),
    SUCCESS("success"),
    FAIL("fail"),
}
