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

    /** IDE, EDITOR_AGENT and ALNEVIO run on the user's machine; BRIDGE and CLOUD do not. */
    val isLocal: Boolean
        get() = this == IDE || this == EDITOR_AGENT || this == ALNEVIO

    /** The local types offer session modes (chat, agent, experts); BRIDGE and CLOUD have none. */
    fun hasModes(): Boolean = isLocal

    /** The desktop sources a new task can prefer: the desktop app (ALNEVIO) or an IDE. */
    fun isSelectable(): Boolean = this == ALNEVIO || this == IDE

    /** Whether a home list can be read for this desktop source (the selectable ones; ConversationThreadLoader2). */
    fun isSupported(): Boolean = isSelectable()

    /** The local types take their models from the environment, even when its list is empty. */
    val usesEnvironmentModels: Boolean
        get() = isLocal

    /**
     * Whether the type needs no cloud account to run (EnvironmentVmRepository serves such a type signed out of the
     * cloud; guess: every type but CLOUD).
     */
    fun isFixed(): Boolean = this != CLOUD

    companion object {
        fun parseSourceKind(raw: String?): EnvironmentType? = ToolSourceParser.parseSourceKind(raw)
    }
}
