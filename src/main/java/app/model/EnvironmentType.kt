package app.model

/** The kind of environment a session runs in. */
enum class EnvironmentType {
    ALNEVIO,
    BRIDGE,
    EDITOR_AGENT,
    CLOUD,
    IDE;

    val isIde: Boolean
        get() = this == IDE

    companion object {
        fun parseSourceKind(raw: String?): EnvironmentType? = ToolSourceParser.parseSourceKind(raw)
    }
}
