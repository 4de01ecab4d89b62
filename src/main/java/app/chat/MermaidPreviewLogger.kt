package app.chat

import app.diagnostics.AppLogger

/** Diagnoses the Mermaid preview decision without exposing diagram source to local logs. */
class MermaidPreviewLogger(
    private val source: String,
    private val render: Boolean,
) {
    fun log() {
        // Only the UTF-8 byte count is logged, never the text, so a two-byte character counts
        // twice.
        val bytes = source.toByteArray(Charsets.UTF_8).size
        AppLogger.logApp("artifact_mermaid_preview_decision render=$render bytes=$bytes")
    }
}
