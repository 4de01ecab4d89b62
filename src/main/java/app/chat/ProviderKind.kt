package app.chat

/** The agent a connection presentation belongs to: the editor agent, the CLI or the desktop app. */
enum class ProviderKind {
    EDITOR_AGENT,
    CLI,
    DESKTOP,
}
