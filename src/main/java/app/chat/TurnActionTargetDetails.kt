package app.chat

/** Targets, diagnostics and citation sources for one turn-level action. */
internal data class TurnActionTargetDetails(
    val targets: Map<String, Any?>,
    val diagnostics: Map<String, Any?>,
    val citationSources: Map<String, Any?>,
)
