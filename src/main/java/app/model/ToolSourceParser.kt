/*
 * Maps a raw source string to an environment type.
 */
package app.model

object ToolSourceParser {

    /**
     * Input is trimmed and lowercased first, so " CLI " gives BRIDGE; null or unknown text gives
     * null.
     */
    fun parseSourceKind(raw: String?): EnvironmentType? =
        when (raw?.trim()?.lowercase()) {
            "bridge", "cli" -> EnvironmentType.BRIDGE
            "ide" -> EnvironmentType.IDE
            "cloud" -> EnvironmentType.CLOUD
            "editor_agent" -> EnvironmentType.EDITOR_AGENT
            "alnevio" -> EnvironmentType.ALNEVIO
            else -> null
        }
}
