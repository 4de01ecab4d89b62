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

    /** Runs on the user's own machine (label from the machine name, offline when not connected). */
    val isLocal: Boolean
        get() = this == IDE || this == EDITOR_AGENT || this == ALNEVIO

    /** Offers IDE session modes (AGENT, EXPERTS, ...) with a model list per mode. */
    fun hasModes(): Boolean = isLocal

    companion object {
        fun parseSourceKind(raw: String?): EnvironmentType? = ToolSourceParser.parseSourceKind(raw)
    }
}
